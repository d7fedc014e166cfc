/*
 * Email page of the sign-up flow, sharing SignUpViewModel with its activity. onViewCreated fills
 * the field from user.email. Every edit writes the text back to user.email and sets canContinue
 * from SessionPrefs.isValidEmail. An address restored this way therefore re-enables continuing
 * without retyping.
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
import app.extensions.SessionPrefs
import com.welvenix.welvenix.R

class SignUpEmailFragment : Fragment() {

	private lateinit var viewModel: SignUpViewModel
	private lateinit var editEmail: EditText

	override fun onResume() {
		super.onResume()
		editEmail.requestFocus()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		viewModel = ViewModelProvider(requireActivity())[SignUpViewModel::class.java]
		// Filling the field fires the text watcher, which reads viewModel, so the assignment above
		// must come first.
		editEmail.setText(viewModel.user.email)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val rootView: View = inflater.inflate(R.layout.fragment_sign_up_email, container, false)
		editEmail = rootView.findViewById(R.id.editEmail)
		editEmail.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				viewModel.user.email = s.toString()
				viewModel.canContinue.value = SessionPrefs.isValidEmail(s.toString())
			}
		})
		return rootView
	}
}
