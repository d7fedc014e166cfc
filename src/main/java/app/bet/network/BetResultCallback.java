package app.bet.network;

import java.net.HttpURLConnection;

import app.games.model.Bet;

import com.welvenix.welvenix.data.network.codable.decodable.bet.GetBetResult;

import d.Result;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  Callback for the bet request.
 *  Publishes the bet, or an empty bet when the request did not succeed.
 */
public final class BetResultCallback implements Callback<GetBetResult> {

    public final GameSummaryObserver observer;

    public BetResultCallback(GameSummaryObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetBetResult> call, Response<GetBetResult> response) {
        // Only an HTTP 200 with a non-null body publishes the bet; a 200 with an empty body
        // publishes nothing, while any other status publishes the empty placeholder bet, new Bet().
        if (response != null && response.raw().code()==HttpURLConnection.HTTP_OK) {
            GetBetResult body = response.body();
            if (body != null)
                ((MutableLiveData) observer.resultHolder.element).postValue(new Result<>(body.toBet()));
        } else {
            ((MutableLiveData) observer.resultHolder.element).postValue(new Result<>(new Bet()));
        }
    }

    /**
     * Transport failures publish the same placeholder bet as a non-200 response, so observers
     * cannot tell the two apart.
     */
    @Override
    public void onFailure(Call<GetBetResult> call, Throwable t) {
        ((MutableLiveData) observer.resultHolder.element).postValue(new Result<>(new Bet()));
    }
}
