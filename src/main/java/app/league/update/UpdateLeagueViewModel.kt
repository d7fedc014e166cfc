/*
 * Shared state for editing an existing league: the League being edited, the page to navigate to,
 * the save flag, and text values that pages such as LeaguePriceFragment show in their fields.
 * Saving starts disabled.
 */
package app.league.update

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.League

class UpdateLeagueViewModel : ViewModel() {

    val navigation = MutableLiveData<Fragment>()
    var step: LeagueField = LeagueField.leagueName
    @JvmField
    var league = League()

    val canSave = MutableLiveData(false)
    @JvmField
    val nameText = MutableLiveData("")
    @JvmField
    val priceText = MutableLiveData("")
    @JvmField
    val isPrivate = MutableLiveData(false)
    @JvmField
    val password = MutableLiveData("")

    var leagueId: String? = null
    @JvmField var listener: UpdateListener? = null
}
