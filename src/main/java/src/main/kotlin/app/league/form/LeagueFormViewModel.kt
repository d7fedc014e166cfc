package app.league.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.LeagueUser

/**
 * Form state for a league member entry; errorMessage starts empty, meaning no error.
 */
class LeagueFormViewModel : ViewModel() {
    var league = LeagueUser()
    val isSaving = MutableLiveData(false)
    var leagueId: String? = null
    val errorMessage = MutableLiveData("")
    var editor: CreateListener? = null
}
