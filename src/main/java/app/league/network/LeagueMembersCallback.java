package app.league.network;

import app.games.model.League;

import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult;

import common.error.ErrorMapper;
import app.repository.ServerException;

import d.Result;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Callback for the league search request.
 *  Transform response to return domain models, or return error when the request failed.
 */
public final class LeagueMembersCallback implements Callback {

    public final LeagueMembersObserver observer;

    public LeagueMembersCallback(LeagueMembersObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A null body (an error status) publishes a ServerException; an empty search result
        // publishes an empty collection.
        if (response != null) {
            List<GetLeagueResult> result = (List<GetLeagueResult>) response.body();
            if (result != null) {
                MutableLiveData liveData = (MutableLiveData) observer.liveDataRef.element;
                // The capacity follows the result size, or 10 when it cannot be taken, and entries
                // keep the server order.
                Collection<League> leagues = new ArrayList<>(ErrorMapper.collectionSizeOrDefault(result, 10));
                for (GetLeagueResult leagueResult : result) {
                    leagues.add(leagueResult.toDomain());
                }
                liveData.postValue(new Result<>(leagues));
            } else {
                ((MutableLiveData) observer.liveDataRef.element).postValue(new Result<>(ErrorMapper.toError(new ServerException())));
            }
        }
    }

    /**
     * Transport failures publish a mapped error into the observer's LiveData.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        ((MutableLiveData) observer.liveDataRef.element)
                .postValue(new Result<>(ErrorMapper.toError(t)));
    }
}
