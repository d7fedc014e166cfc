package app.league.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.LeagueUser
import app.session.SessionPreferences
import app.extensions.SessionPrefs

/**
 * Edit state for a league member entry; the pseudo starts as the session display name.
 */
class EditLeagueViewModel : ViewModel() {
	var leagueUser = LeagueUser()
	/**
	 * Starts false, so saving is off until a valid pseudo is typed.
	 */
	val canSave = MutableLiveData(false)
	val pseudo = MutableLiveData<String>(SessionPrefs.displayName(SessionPreferences))
	var leagueId: String? = null
	var password: String? = null
	@JvmField var listener: JoinListener? = null
}
