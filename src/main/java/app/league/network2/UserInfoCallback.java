package app.league.network2;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.games.model.User;
import app.session.SessionPreferences;

import b.e.b.l.j.g.p0;
import b.e.b.l.j.g.v;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import kotlin.Result;
import kotlin.ResultKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the current-user request: stores id and username, tags crash reports with the id, then
 * emits the user.
 */
public final class UserInfoCallback implements Callback<GetUserResult> {
    public final SessionObserver observer;

    public UserInfoCallback(SessionObserver sessionObserver) {
        this.observer = sessionObserver;
    }

    @Override
    public void onResponse(Call<GetUserResult> call, Response<GetUserResult> response) {
        // A null response emits nothing; status codes other than 200 and 401 also emit nothing.
        if (response == null) {
            return;
        }

        int responseCode = response.raw().code();
        if (responseCode == 200) {
            GetUserResult response2 = response.body();
            if (response2 != null) {
                User user = response2.toUser();
                String userId = user.id;

                new SessionPreferences().putSessionValue("id", userId);
                String username = user.username;

                new SessionPreferences().putSessionValue("username", username);

                FirebaseApp firebase = FirebaseApp.getInstance();
                // Must run before using the component container; it checks the app instance is
                // usable.
                firebase.a();

                FirebaseCrashlytics crashlytics = firebase.d.a(FirebaseCrashlytics.class);
                Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.");
                // A missing id becomes a fixed placeholder so crash reports always carry a user
                // value.
                String userId2 = userId == null ? "Unknown (user id missing)" : userId;
                b.e.b.l.j.g.n core = crashlytics.a.f;

                p0 p0Var = core.d;

                String metaInfo = userId2;

                // the stored id is trimmed and capped at 1024 characters
                String trimmedUserId = metaInfo.trim();
                // For example, a 1500-character id is stored as its first 1024 characters.
                p0Var.a = trimmedUserId.length() > 1024 ? trimmedUserId.substring(0, 1024) : trimmedUserId;
                // Persists the new user metadata on the crash reporter's background worker.
                core.e.b(new v(core, core.d));

                // Emitted last, so the stored session and crash tagging are already updated when
                // observers run.
                this.observer.result.j(new Result(user));
            }
        } else if (responseCode == 401) {
            MutableLiveData mutableLiveData = this.observer.result;
            Object failure = ResultKt.createFailure(new ResponseException());
            mutableLiveData.j(new Result(failure));
        }
    }

    @Override
    public void onFailure(Call<GetUserResult> call, Throwable t) {
        Log.e("onFailure", "UserAPI");

        MutableLiveData mutableLiveData = this.observer.result;
        Object failure = ResultKt.createFailure(t);
        mutableLiveData.j(new Result(failure));
    }
}
