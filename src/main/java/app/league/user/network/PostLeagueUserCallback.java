/*
 * Finishes the create request started by PostLeagueUserObserver. It posts a Result straight to
 * that observer's MutableLiveData rather than through a Ref holder. Unlike the fetch and update
 * callbacks, it checks the status code before reading the body.
 */
package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.decodable.league.user.GetLeagueUserResult;

import java.net.HttpURLConnection;

import app.repository.ServerException;
import app.games.model.LeagueUser;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;

import d.Result;
import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the create call: a 201 with a body posts the user; any other status posts a
 * ServerException.
 */
public final class PostLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final PostLeagueUserObserver observer;

    public PostLeagueUserCallback(final PostLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null && response.raw().code() == HttpURLConnection.HTTP_CREATED) {
            GetLeagueUserResult result = response.body();
            // A 201 with an empty body posts nothing, so observers of the target see no result for
            // that call.
            if (result != null) {
                // The decoded user is flagged as the current user when its id equals the stored
                // session id; for example, "42" against "42" gives true.
                String userId = SessionPrefs.getUserId(SessionPreferences.Companion);
                LeagueUser user = result.toLeagueUser();
                // marks the user that matches the stored session user id
                user.setMe(Intrinsics.areEqual(user.getUserId(), userId));
                observer.target.postValue(new Result<>(user));
            }
        } else if (response != null) {
            observer.target.postValue(new Result<>(ResultKt.createFailure(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        // I/O errors and body decoding errors land here, and their throwable is posted as a
        // failure.
        observer.target.postValue(new Result<>(ResultKt.createFailure(t)));
    }
}
