/*
 * Password page of the sign-up flow, sharing SignUpViewModel with its activity. Each edit stores
 * the text in user.password and calls validatePassword, which turns canContinue on at six
 * characters or more. Unlike the email page, nothing is written from the view model into the
 * field.
 */
package app.user.signup

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.welvenix.welvenix.R

class SignUpPasswordFragment : Fragment() {

	private lateinit var viewModel: SignUpViewModel
	private lateinit var editPassword: EditText

	override fun onResume() {
		super.onResume()
		editPassword.requestFocus()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val rootView: View = inflater.inflate(R.layout.fragment_sign_up_password, container, false)
		editPassword = rootView.findViewById(R.id.editPassword)
		editPassword.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				viewModel.user.password = s.toString()
				viewModel.validatePassword()
			}
		})
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// The watcher reads this lateinit property on every edit, so it has to be assigned before
		// any text change reaches it.
		viewModel = ViewModelProvider(requireActivity())[SignUpViewModel::class.java]
	}
}
