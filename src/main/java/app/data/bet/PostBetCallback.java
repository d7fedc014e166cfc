/*
 * Finishes a bet update started by PostBetRequestObserver: it posts the Bet converted from the
 * response body, or the transport error as a failure, on the owner's MutableLiveData.
 */
package app.data.bet;

import app.games.model.Bet;
import app.repository.ServerException;

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public final class PostBetCallback implements Callback<GetBetResult> {
    /**
     * Provides the LiveData that the update's caller observes; that same object receives every
     * outcome of this call.
     */
    public final PostBetRequestObserver owner;

    @Override
    public void onResponse(Call<GetBetResult> call, Response<GetBetResult> response) {
        // A null response publishes nothing; a null body, as an error status gives, publishes a
        // ServerException.
        if (response != null) {
            GetBetResult getBetResult = response.body();
            if (getBetResult != null) {
                MutableLiveData liveData = owner.resultHolder;
                Bet bet = getBetResult.toBet();
                liveData.postValue(new Result<>(bet));
            } else {
                owner.resultHolder.postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    @Override
    public void onFailure(Call<GetBetResult> call, Throwable th) {
        // Retrofit delivers transport errors, such as no connection or a timeout, here rather than
        // to onResponse.
        MutableLiveData liveData = owner.resultHolder;
        Object failure = ResultKt.createFailure(th);
        liveData.postValue(new Result<>(failure));
    }

    public PostBetCallback(PostBetRequestObserver postBetRequestObserver) {
        this.owner = postBetRequestObserver;
    }
}
