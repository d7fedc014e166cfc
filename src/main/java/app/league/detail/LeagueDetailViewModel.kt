/*
 * Loads one league by leagueId into leagueData for the detail screen. loadLeague returns at once
 * while leagueId is null. Otherwise it refreshes the session with a LeagueFetchObserver holding
 * the id and a result holder. A successful non-null league is then copied into leagueData, and a
 * failure is only printed.
 */
package app.league.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.League
import app.league.network.LeagueFetchObserver
import app.util.Utils
import d.Result
import kotlin.jvm.internal.Ref

class LeagueDetailViewModel : ViewModel() {
    val leagueData = MutableLiveData<League?>()
    var leagueId: String? = null
    @JvmField
    var listener: DetailListener? = null

    fun loadLeague() {
        val id = leagueId ?: return
        val result = MutableLiveData<Result<League?>>()
        Utils.refreshSession().observeForever(LeagueFetchObserver<Any>(id, Ref.ObjectRef<MutableLiveData<Result<League?>>>().apply { element = result }))
        result.observeForever { loaded ->
            loaded
                .onSuccess { league ->
                    league?.let { leagueData.value = it }
                }
                .onFailure { it.printStackTrace() }
        }
    }
}
