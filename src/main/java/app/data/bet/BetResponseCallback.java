package app.data.bet;

import app.games.model.Bet;

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Publishes the outcome of creating a bet into the owner's LiveData.
 */
public final class BetResponseCallback implements Callback<GetBetResult> {
    public final PostBetObserver owner;

    @Override
    public void onResponse(Call<GetBetResult> call, Response<GetBetResult> response) {
        // A missing response or an empty body publishes nothing, so observers get no update in
        // that case.
        if (response != null) {
            GetBetResult getBetResult = response.body();
            if (getBetResult != null) {
                MutableLiveData liveData = owner.resultHolder;
                Bet bet = getBetResult.toBet();
                liveData.postValue(new Result<>(bet));
            }
        }
    }

    @Override
    public void onFailure(Call<GetBetResult> call, Throwable th) {
        MutableLiveData liveData = owner.resultHolder;
        // The throwable is wrapped as a failure result so observers see an error rather than no
        // value.
        Object failure = ResultKt.createFailure(th);
        liveData.postValue(new Result<>(failure));
    }

    public BetResponseCallback(PostBetObserver postBetObserver) {
        this.owner = postBetObserver;
    }
}
