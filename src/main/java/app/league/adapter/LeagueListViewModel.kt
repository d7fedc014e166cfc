/*
 * Loads the league list and publishes it to results. loadLeagues builds a source LiveData of
 * Result values: a preset empty success for logged-out users, or a holder element handed to
 * LeagueFetchObserver after a session refresh. It then observes that source forever and turns each
 * Result into the list on success, or an empty list on failure.
 */
package app.league.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.extensions.SessionPrefs
import app.games.model.League
import app.league.network2.LeagueFetchObserver
import app.session.SessionPreferences
import app.util.Utils
import d.Result
import kotlin.jvm.internal.Ref

class LeagueListViewModel: ViewModel() {
    val results = MutableLiveData<List<League>>()

    fun loadLeagues(){

        // The holder's element is set before LeagueFetchObserver receives the holder, so that
        // observer and the code below share one MutableLiveData.
        Ref.ObjectRef<MutableLiveData<Result<List<League>>>>()
            .let {
                holder->
                holder.element = MutableLiveData()

                // Logged-out users get an empty list instead of a fetch
                val source = if(!SessionPrefs.isLoggedIn(SessionPreferences)) {
                    // A MutableLiveData created with a value makes the forever-observer below fire
                    // at once with this empty success.
                    arrayListOf<League>().run {
                        Result.success<List<League>>(this)
                            .let { MutableLiveData<Result<List<League>>>(it)}
                    }

                }else{
                    LeagueFetchObserver(holder)
                        .run {Utils.refreshSession().observeForever(this)}
                    holder.element!!
                }

                source.observeForever(object : Observer<Result<List<League>>>{
                    override fun onChanged(result: Result<List<League>>?) {
                        if(result!!.isSuccess){
                            result.getOrNull()?.run {
                                results.postValue(this)
                            }
                        }else if(result.isFailure){
                            results.postValue(ArrayList())
                            result.exceptionOrNull()?.run {
                                printStackTrace()
                            }
                        }
                    }
                })
            }
    }
}
