/*
 * Searches leagues and publishes the found list to results. search picks its source from query:
 * with no query, LeaguesObserver is attached to the session refresh; with a query,
 * LeagueMembersObserver gets the query and a holder from Utils.checkedHolder. In both cases the
 * holder's MutableLiveData is observed forever, and each Result becomes the list or, on failure,
 * an empty list.
 */
package app.league.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.games.model.League
import app.league.network.LeagueMembersObserver
import app.league.network.LeaguesObserver
import app.util.Utils
import d.Result
import kotlin.jvm.internal.Ref

class LeagueSearchViewModel: ViewModel() {
    val results = MutableLiveData<List<League>>()
    /**
     * Set this before calling search; null selects the unfiltered branch.
     */
    var query: String? = null

    fun search(){
        val source =
            if (query == null) {
                Ref.ObjectRef<MutableLiveData<Result<List<League>>>>()
                    .let {
                        it.element = MutableLiveData()
                        LeaguesObserver<Any>(it)
                            .run {Utils.refreshSession().observeForever(this)}
                        it.element
                    }
            } else {
                Utils.checkedHolder<MutableLiveData<Result<List<League>>>>(query!!, "search")
                    .let { holder->
                        holder.element = MutableLiveData()
                        LeagueMembersObserver<Any>(query!!, holder)
                            .run {Utils.refreshSession().observeForever(this)}
                        holder.element
                    }
            }

        // Each search call adds its own forever-observer to a new source.
        source.observeForever(object : Observer<Result<List<League>>> {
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
