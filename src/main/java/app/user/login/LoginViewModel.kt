/*
 * Holds the login form input and busy and valid flags. validate sets isValid only when the email
 * passes SessionPrefs.isValidEmail and the password has at least six characters. Null fields count
 * as empty.
 */
package app.user.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.User
import app.extensions.SessionPrefs

class LoginViewModel : ViewModel() {
    @JvmField
    var listener: LoginListener? = null
    var form = User()
    val isValid = MutableLiveData(false)
    @JvmField
    val isBusy = MutableLiveData(false)

    fun validate() {
        isValid.value = SessionPrefs.isValidEmail(form.email.orEmpty()) && 6 <= form.password.orEmpty().length
    }
}
