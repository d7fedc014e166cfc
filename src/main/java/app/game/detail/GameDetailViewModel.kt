package app.game.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.User

class GameDetailViewModel : ViewModel() {

    lateinit var callback: SessionListener

    val isValid = MutableLiveData<Boolean>(false)
    @JvmField
    val userName = MutableLiveData<String>("")

    @JvmField
    var form = User()

    fun validateUsername() {
        // The elvis binds tighter than the comparison, so this reads as (length ?: 0) >= 3; a null
        // user name yields false.
        isValid.value = form.userName?.length ?: 0 >= 3
    }

}
