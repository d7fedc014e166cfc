package app.game.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.User

class GameDetailViewModel : ViewModel() {

    lateinit var callback: SessionListener

    val isValid = MutableLiveData<Boolean>(false)
    @JvmField
    val title = MutableLiveData<String>("")

    lateinit var form: User

    init {
        form = User()
    }

    fun validateTeamName() {
        // The elvis binds looser than the comparison, so this reads as length ?: (0 >= 3); a null
        // team name yields false.
        isValid.value = form.userName?.length ?: 0 >= 3
    }

}
