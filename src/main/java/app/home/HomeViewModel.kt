/*
 * Fills the home screen header and league list. loadHome refreshes the session and waits for a
 * user Result. On success it keeps the user and pushes avatar, name and score into the private
 * LiveData. It then picks a league source: a fresh fetch when SessionPrefs reports a login,
 * otherwise an immediate empty success. The league Result goes to GamesListHandler along with this
 * view model.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.games.model.League
import app.games.model.User
import app.league.network2.LeagueFetchObserver
import app.league.network2.SessionObserver
import app.session.SessionPreferences
import app.util.Utils
import app.extensions.SessionPrefs
import d.Result
import kotlin.jvm.internal.Ref

/**
 * Exposes read-only LiveData for the header values; score and leagueCount read "0" until a user loads.
 */
class HomeViewModel : ViewModel() {
    private val nameData = MutableLiveData<String?>()
    val name: LiveData<String?> = nameData
    private val avatarData = MutableLiveData<String?>()
    val avatar: LiveData<String?> = avatarData
    private val scoreData = MutableLiveData<String?>("0")
    val score: LiveData<String?> = scoreData
    val leagueCountData = MutableLiveData<String?>("0")
    val leagueCount: LiveData<String?> = leagueCountData
    val leagues = MutableLiveData<List<League>>()
    var user = User()

    fun loadHome() {
        // Each call makes new holders and new observers; a failed Result or a null user leaves
        // every value unchanged.
        val userData = MutableLiveData<Result<User?>>()
        Utils.refreshSession().observeForever(SessionObserver<Any?>(userData))
        userData.observeForever { result ->
            result.getOrNull()?.let { loadedUser ->
                user = loadedUser
                avatarData.value = loadedUser.avatar
                nameData.value = loadedUser.name
                scoreData.value = loadedUser.score.toString()
                // Without a session the league list is simply empty
                val leagueResult: LiveData<Result<List<League>>> = if (SessionPrefs.isLoggedIn(SessionPreferences)) {
                    MutableLiveData<Result<List<League>>>().apply {
                        // Inside apply, this is the new MutableLiveData, so the fetch observer
                        // gets a Ref pointing at the same holder that leagueResult observes.
                        Utils.refreshSession().observeForever(LeagueFetchObserver(Ref.ObjectRef<Any>().also { it.element = this }))
                    }
                } else {
                    // A LiveData built with a value hands it to an observer as soon as it
                    // attaches, so the handler gets the empty success at once.
                    MutableLiveData(Result.success<List<League>>(ArrayList()))
                }
                leagueResult.observeForever(GamesListHandler(this@HomeViewModel))
            }
        }
    }
}
