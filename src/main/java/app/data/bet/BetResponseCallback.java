/*
 * Finishes a bet placement started by PostBetObserver: the response body is converted to a Bet and
 * posted as a success on the owner's MutableLiveData, and a transport error is posted there as a
 * failure.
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

public final class BetResponseCallback implements Callback<GetBetResult> {
    /**
     * Its resultHolder is the LiveData that the caller of the placement watches; unlike the game
     * callbacks, it is used directly, with no Ref wrapper.
     */
    public final PostBetObserver owner;

    @Override
    public void onResponse(Call<GetBetResult> call, Response<GetBetResult> response) {
        // A missing response publishes nothing; an empty body, as an error status gives, publishes a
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
        MutableLiveData liveData = owner.resultHolder;
        Object failure = ResultKt.createFailure(th);
        liveData.postValue(new Result<>(failure));
    }

    public BetResponseCallback(PostBetObserver postBetObserver) {
        this.owner = postBetObserver;
    }
}
