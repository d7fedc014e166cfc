package app.league.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.LeagueUser

/**
 * Form state for a league member entry; errorMessage starts empty, meaning no error.
 */
class LeagueFormViewModel : ViewModel() {
    @JvmField
    var league = LeagueUser()
    val isSaving = MutableLiveData(false)
    var leagueId: String? = null
    @JvmField
    val errorMessage = MutableLiveData("")
    @JvmField
    var editor: CreateListener? = null
}
