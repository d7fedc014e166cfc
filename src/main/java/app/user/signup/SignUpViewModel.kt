/*
 * Shared state for the sign-up pages: the User being built, the page shown (email first), and
 * continue and submit flags. Each validator overwrites canContinue, needing six password or three
 * username characters.
 */
package app.user.signup

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.User

class SignUpViewModel : ViewModel() {
    @JvmField
    var listener: SignUpListener? = null
    val navigation = MutableLiveData<Fragment?>(SignUpEmailFragment())
    val canContinue = MutableLiveData(false)
    @JvmField
    val canSubmit = MutableLiveData(false)
    @JvmField
    var step = SignUpField.email
    var user = User()

    fun validatePassword() {
        canContinue.value = 6 <= user.password.orEmpty().length
    }

    fun validateUsername() {
        canContinue.value = 3 <= user.username.orEmpty().length
    }
}
