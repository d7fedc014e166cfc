/*
 * Turns the reply to the delete request started by DeleteLeagueUserObserver into a Result posted
 * on that observer's target live data. The response body is never read, so the HTTP status alone
 * decides the outcome.
 */
package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult;

import java.net.HttpURLConnection;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeleteLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final DeleteLeagueUserObserver observer;

    public DeleteLeagueUserCallback(final DeleteLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null) {
            // Only status 200 counts as success: a 204 or a 404 posts Result(false) rather than a
            // failure, and a null response posts nothing.
            Boolean success = response.raw().code() == HttpURLConnection.HTTP_OK;
            ((MutableLiveData) observer.target.element).postValue(new Result<>(success));
        }
    }

    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        ((MutableLiveData) observer.target.element).postValue(new Result<>(ResultKt.createFailure(t)));
    }
}
