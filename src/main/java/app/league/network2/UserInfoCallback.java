/*
 * Finishes the chain that SessionObserver starts. It converts the fetched user, saves the id and
 * username to session preferences, and tags Firebase Crashlytics reports with the id. It then
 * posts the user to the observer's LiveData. Error statuses and transport errors become failures
 * on the same LiveData, with a 401 kept apart from other errors.
 */
package app.league.network2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.games.model.User;
import app.repository.ServerException;
import app.session.SessionPreferences;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.net.HttpURLConnection;
import kotlin.ResultKt;
import d.Result;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserInfoCallback implements Callback<GetUserResult> {
    /**
     * Only its result LiveData is used; every outcome of this callback is posted there.
     */
    public final SessionObserver observer;

    public UserInfoCallback(SessionObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onResponse(Call<GetUserResult> call, Response<GetUserResult> response) {
        // A null response emits nothing; a 401 emits ResponseException, other errors and a 200
        // without a body ServerException.
        if (response == null) {
            return;
        }

        // The exact status from the raw OkHttp response is compared, so only 200 counts as
        // success.
        int responseCode = response.raw().code();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            GetUserResult body = response.body();
            if (body != null) {
                User user = body.toUser();
                String userId = user.userId;

                // Both values are stored before the post, so they are in place when observers run.
                new SessionPreferences().putSessionValue("id", userId);
                String username = user.userName;

                new SessionPreferences().putSessionValue("username", username);

                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                // A null id is reported to Crashlytics as a placeholder text, while null is still
                // what gets stored as the session id.
                String reportedUserId = userId == null ? "Unknown (user id missing)" : userId;
                crashlytics.setUserId(reportedUserId);

                this.observer.result.postValue(new Result(user));
            } else {
                this.observer.result.postValue(new Result(ResultKt.createFailure(new ServerException())));
            }
        } else if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            MutableLiveData mutableLiveData = this.observer.result;
            // A distinct failure type lets observers tell a 401 from other errors, which get
            // ServerException.
            Object failure = ResultKt.createFailure(new ResponseException());
            mutableLiveData.postValue(new Result(failure));
        } else {
            this.observer.result.postValue(new Result(ResultKt.createFailure(new ServerException())));
        }
    }

    @Override
    public void onFailure(Call<GetUserResult> call, Throwable t) {
        // Logs only a fixed message; the throwable itself goes to the observer.
        Log.e("onFailure", "UserAPI");

        MutableLiveData mutableLiveData = this.observer.result;
        Object failure = ResultKt.createFailure(t);
        mutableLiveData.postValue(new Result(failure));
    }
}
