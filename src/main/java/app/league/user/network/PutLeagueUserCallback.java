/*
 * Turns the reply to the update request started by PutLeagueUserObserver into a Result posted on
 * that observer's target live data. A body posts the updated LeagueUser, a missing body posts a
 * ServerException, and a transport error posts its throwable. A null response posts nothing.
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

public final class PutLeagueUserCallback implements Callback<GetLeagueUserResult> {

    public final PutLeagueUserObserver observer;

    public PutLeagueUserCallback(final PutLeagueUserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetLeagueUserResult> call, Response<GetLeagueUserResult> response) {
        if (response != null) {
            GetLeagueUserResult result = response.body();
            // A null body, as an error status gives, posts a ServerException.
            if (result != null) {
                // The decoded user is flagged as the current one when its id equals the stored
                // session id. For example, a stored "42" and a returned "42" give setMe(true), and
                // two null ids also match.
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
     * I/O errors and body decoding errors arrive here instead of in onResponse, and the throwable
     * is passed on unchanged.
     */
    @Override
    public void onFailure(Call<GetLeagueUserResult> call, Throwable t) {
        ((MutableLiveData) observer.target.element).postValue(new Result<>(ResultKt.createFailure(t)));
    }
}
