/*
 * Reacts to each change of an upstream Result by either updating the held LeagueUser on the server
 * or passing the upstream failure on. For a value that is not a failure, it builds a new
 * authenticated Retrofit service. It then enqueues updateLeagueUser with the user's id and a
 * PutLeagueUserRequest built from the same user, handled by a PutLeagueUserCallback. That callback
 * posts its outcome to the target live data through this observer.
 */
package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.encodable.league.user.PutLeagueUserRequest;

import app.games.model.LeagueUser;
import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import d.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PutLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    /**
     * The element must hold a MutableLiveData when a result is posted. This observer and
     * PutLeagueUserCallback both read it only at post time.
     */
    public final Ref.ObjectRef target;

    public PutLeagueUserObserver(LeagueUser user, Ref.ObjectRef target) {
        this.user = user;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        boolean isSuccess = !(value instanceof Result.Failure);
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A null session token becomes an empty string, so the update request is still sent.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // With BASIC passed as the level, OkHttp's logger writes request and response lines
            // only, not headers or bodies.
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueUserApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueUserApi.class);
            // The held user is final, so every change that is not a failure sends the same id and
            // request data again. The result arrives asynchronously through the callback.
            api.updateLeagueUser(user.getId(), new PutLeagueUserRequest(user)).enqueue(new PutLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.exceptionOrNull(value);
            // A failure without a throwable posts nothing, so the live data keeps its last value.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                Utils.postResult(ResultKt.createFailure(throwable), liveData);
            }
        }
    }
}
