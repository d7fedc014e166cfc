/*
 * Turns the reply to the fetch request started by GetLeagueUserObserver into a Result posted on
 * that observer's target live data. A response with a body posts a LeagueUser, a response without
 * one posts a ServerException, and a transport error posts its throwable. A null response posts
 * nothing at all.
 */
package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult;

import app.games.model.LeagueUser;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.repository.ServerException;

import d.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GetLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final GetLeagueUserObserver observer;

    public GetLeagueUserCallback(final GetLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null) {
            GetLeagueUserResult result = response.body();
            // A null body, as on an error status, posts a ServerException.
            if (result != null) {
                // Example: a stored id "42" and a decoded user id "42" give setMe(true), while "7"
                // gives false. The comparison is null-safe, so two null ids also count as a match.
                String userId = SessionPrefs.getUserId(SessionPreferences.Companion);
                LeagueUser user = result.toLeagueUser();
                // marks the user that matches the stored session user id
                user.setMe(Intrinsics.areEqual(user.getUserId(), userId));
                ((MutableLiveData) observer.target.element).postValue(new Result<>(user));
            } else {
                ((MutableLiveData) observer.target.element).postValue(new Result<>(ResultKt.createFailure(new ServerException())));
            }
        }
    }

    /**
     * I/O errors and errors while decoding the body arrive here instead of in onResponse, and the
     * throwable is wrapped unchanged.
     */
    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        ((MutableLiveData) observer.target.element).postValue(new Result<>(ResultKt.createFailure(t)));
    }
}
