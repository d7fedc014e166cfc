/*
 * Shared state for the league creation flow, fetched from the activity by its pages. It holds the
 * League being built, the page shown, a proceed flag and a pseudo preset from the session display
 * name. It opens on the name page with proceeding off.
 */
package app.league.create

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.League
import app.league.network.LeagueRepositoryImpl
import app.session.SessionPreferences
import app.viewmodel.RepositoryHolder
import app.extensions.SessionPrefs

class CreateLeagueViewModel : ViewModel() {
    val repository = RepositoryHolder(LeagueRepositoryImpl())

    val currentPage = MutableLiveData<Fragment>(CreateLeagueNameFragment())
    val canProceed = MutableLiveData(false)
    @JvmField
    var step: FormField = FormField.leagueName
    var league = League()
    val pseudo = MutableLiveData<String>(SessionPrefs.displayName(SessionPreferences))
    @JvmField
    var listener: ErrorMessageListener? = null
}
