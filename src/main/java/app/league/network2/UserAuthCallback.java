/*
 * Turns a login reply into one Result on the caller's LiveData. On 200 with a body it stores the
 * user id, access token and refresh token through SessionPreferences, calls updateSession, and
 * then posts the user. Error statuses and transport errors post failures instead.
 */
package app.league.network2;

import java.net.HttpURLConnection;

import androidx.lifecycle.MutableLiveData;

import app.games.model.User;
import app.extensions.SessionPrefs;
import app.repository.ValidationException;
import app.repository.ServerException;
import app.session.SessionPreferences;

import com.welvenix.welvenix.data.network.codable.decodable.PostAuthUserResult;

import kotlin.ResultKt;
import d.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserAuthCallback implements Callback<PostAuthUserResult> {
    /**
     * Shared with login's caller, which observes it; every outcome of this callback lands here.
     */
    public final MutableLiveData result;

    public UserAuthCallback(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onResponse(Call<PostAuthUserResult> call, Response<PostAuthUserResult> response) {
        MutableLiveData liveData;
        // Only 200 is success; 401 becomes ValidationException and other codes ServerException.
        if (response == null || response.raw().code() != HttpURLConnection.HTTP_OK) {
            if ((response != null && response.raw().code() == HttpURLConnection.HTTP_UNAUTHORIZED)) {

                liveData = this.result;
                Object failure = ResultKt.createFailure(new ValidationException());
                liveData.postValue(new Result(failure));
            } else if (response != null) {
                this.result.postValue(new Result(ResultKt.createFailure(new ServerException())));
            }
        } else {
            PostAuthUserResult userAuthResult = response.body();
            if (userAuthResult != null) {
                // All three values are stored and updateSession is called before the post, so
                // observers run after the session is written.
                SessionPreferences.Companion companion = SessionPreferences.Companion;
                User user = userAuthResult.toUser();
                String userId = user.userId;
                new SessionPreferences().putSessionValue("id", userId);
                String accessToken = user.accessToken;
                new SessionPreferences().putSessionValue("accessToken", accessToken);
                new SessionPreferences().putSessionValue("refreshToken", user.refreshToken);
                SessionPrefs.updateSession(companion);
                liveData = this.result;
                // A second conversion: the posted User is a separate object from the one whose
                // fields were stored.
                User loggedInUser = userAuthResult.toUser();
                liveData.postValue(new Result<>(loggedInUser));
            }
        }
    }

    @Override
    public void onFailure(Call<PostAuthUserResult> call, Throwable t) {
        // A null throwable posts nothing.
        if (t != null) {

            MutableLiveData mutableLiveData = this.result;
            Object failure = ResultKt.createFailure(t);
            mutableLiveData.postValue(new Result(failure));
        }
    }
}
