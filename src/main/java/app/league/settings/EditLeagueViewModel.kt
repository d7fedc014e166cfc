package app.league.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.LeagueUser
import app.session.SessionPreferences
import app.extensions.SessionPrefs

/**
 * Edit state for a league member entry; the title starts as the session display name.
 */
class EditLeagueViewModel : ViewModel() {
	var league = LeagueUser()
	/**
	 * Starts false, so nothing is saving until a save begins.
	 */
	val isSaving = MutableLiveData(false)
	val title = MutableLiveData<String>(SessionPrefs.displayName(SessionPreferences))
	var name: String? = null
	var code: String? = null
	@JvmField var listener: JoinListener? = null
}
