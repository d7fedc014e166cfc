package app.league.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.core.extensions.isLoggedIn
import app.games.model.League
import app.league.network2.LeagueFetchObserver
import app.session.SessionPreferences
import app.util.createLiveData
import kotlin.jvm.internal.Ref

class LeagueListViewModel: ViewModel() {
    val results = MutableLiveData<List<League>>()

    fun loadLeagues(){

        // The holder's live data is filled only on the logged-in branch; the logged-out branch
        // never reads it.
        Ref.ObjectRef<MutableLiveData<Result<List<League>>>>()
            .let {
                holder->
                holder.element = MutableLiveData()

                // Logged-out users get an empty list instead of a fetch
                val select = if(!SessionPreferences.isLoggedIn) {
                    // This live data holds a success value from construction, so the observer
                    // below receives an empty list with no fetch.
                    arrayListOf<League>().run {
                        Result.success(this)
                            .let { MutableLiveData<Result<List<League>>>(it)}
                    }

                }else{
                    LeagueFetchObserver(holder)
                        .run {createLiveData().f(this)}
                    holder.element!!
                }

                select.f(object : Observer<Result<List<League>>>{
                    override fun onChanged(t: Result<List<League>>?) {
                        // A null emission fails here on `!!`.
                        if(t!!.isSuccess){
                            t.getOrNull()?.run {
                                results.j(this)
                            }
                        }else if(t.isFailure){
                            // On failure an empty list replaces the current results instead of
                            // keeping the previous ones.
                            results.j(ArrayList())
                            t.exceptionOrNull()?.run {
                                printStackTrace()
                            }
                        }
                    }
                })
            }
    }
}
