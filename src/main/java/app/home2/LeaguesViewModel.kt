package app.home2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.Bonus
import app.games.model.Game
import app.games.model.League
import app.games.model.User
import app.league.network2.SessionObserver
import app.util.Utils

/**
 * Exposes league lists and players as LiveData; bonuses is a plain list, so changes to it
 * notify no observer.
 */
class LeaguesViewModel: ViewModel() {
    @JvmField
    var nextGames = MutableLiveData<List<Game>>()
    @JvmField
    var resultGames = MutableLiveData<List<Game>>()
    @JvmField
    val myLeagues = MutableLiveData<List<League>>()
    @JvmField
    var players = MutableLiveData<List<User>>()
    @JvmField
    var bonuses = mutableListOf<Bonus>()


    fun loadLeagues()
    {
        // the session observer forwards results into response, which the loader observes
        val response = MutableLiveData<String>()
        // Observers attached with observeForever are never removed here, so each call to
        // loadLeagues adds another pair that outlives this ViewModel.
        Utils.refreshSession().observeForever(SessionObserver<Any?>(response))
        response.observeForever(LeagueDataLoader<String>(this))
    }
}
