package app.league.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.LeagueUser

/**
 * Form state for a league member entry; pseudo starts empty until the member loads.
 */
class LeagueFormViewModel : ViewModel() {
    @JvmField
    var leagueUser = LeagueUser()
    val canSave = MutableLiveData(false)
    var leagueId: String? = null
    @JvmField
    val pseudo = MutableLiveData("")
    @JvmField
    var listener: CreateListener? = null
}
