/*
 * Username page used in two modes, chosen by the host activity. Inside SignUpActivity it edits
 * SignUpViewModel.user.username. Elsewhere it edits GameDetailViewModel.form.username and fills
 * the field from that model's userName LiveData. After a session refresh, that mode also passes
 * the loaded user Result to SessionHandler with the same model. In both modes each edit stores the
 * text and calls the mode's validateUsername.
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
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.game.detail.GameDetailViewModel
import d.Result
import app.game.detail.SessionHandler
import app.games.model.User
import app.league.network2.SessionObserver
import app.util.Utils
import app.extensions.SessionPrefs.moveCursorToEnd
import com.welvenix.welvenix.R
import com.welvenix.welvenix.presentation.user.signup.SignUpActivity

class SignUpUsernameFragment : Fragment() {

	private lateinit var createViewModel: SignUpViewModel
	private lateinit var updateViewModel: GameDetailViewModel
	private lateinit var editUsername: EditText

	override fun onResume() {
		super.onResume()
		editUsername.requestFocus()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		if (requireActivity() is SignUpActivity) {
			createViewModel = ViewModelProvider(requireActivity())[SignUpViewModel::class.java]
		} else {
			updateViewModel = ViewModelProvider(requireActivity())[GameDetailViewModel::class.java]
			// Loading the userName into the field fires the watcher, which writes it into the update
			// form and revalidates.
			updateViewModel.userName.observe(viewLifecycleOwner, Observer<String> { value ->
				editUsername.setText(value)
				editUsername.moveCursorToEnd()
			})
			// A fresh holder is made on each view creation; it is passed to SessionObserver, and
			// SessionHandler observes it with the update view model.
			val userData = MutableLiveData<Result<User?>>()
			Utils.refreshSession().observeForever(SessionObserver<Any>(userData))
			userData.observeForever(SessionHandler(updateViewModel))
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val rootView: View = inflater.inflate(R.layout.fragment_sign_up_username, container, false)
		editUsername = rootView.findViewById(R.id.editUsername)
		editUsername.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				// This repeats the activity check from onViewCreated, so the lateinit model read
				// here is the one assigned for the current mode.
				if (requireActivity() is SignUpActivity) {
					createViewModel.user.username = s.toString()
					// In sign-up mode canContinue turns on at three characters: "abc" enables it,
					// "ab" does not.
					createViewModel.validateUsername()
				} else {
					updateViewModel.form.username = s.toString()
					updateViewModel.validateUsername()
				}
			}
		})
		return rootView
	}
}
