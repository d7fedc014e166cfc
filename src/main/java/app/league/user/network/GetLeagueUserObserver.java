/*
 * Reacts to each change of an upstream Result by either fetching the league user for the held
 * userId or passing the upstream failure on. For a value that is not a failure, it builds a new
 * authenticated Retrofit service and enqueues getLeagueUser with a GetLeagueUserCallback. That
 * callback posts its outcome to the target live data through this observer. The upstream value
 * acts only as a trigger.
 */
package app.league.user.network;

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

public final class GetLeagueUserObserver<T> implements Observer {

    public final String userId;
    /**
     * The element must be a MutableLiveData when anything is posted. Both this observer and
     * GetLeagueUserCallback read it at post time.
     */
    public final Ref.ObjectRef target;

    public GetLeagueUserObserver(String userId, Ref.ObjectRef target) {
        this.userId = userId;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        // Every value that is not a failure starts the request.
        boolean isSuccess = !(value instanceof Result.Failure);
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A null session token is replaced by an empty string, so the interceptor is always
            // built and the fetch still goes out.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // With the BASIC level, OkHttp's logger records only request and response lines, not
            // headers or bodies.
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueUserApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueUserApi.class);
            // The call runs asynchronously, so onChanged returns at once and the user arrives
            // later through the callback. Each change enqueues a new fetch.
            api.getLeagueUser(userId).enqueue(new GetLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.exceptionOrNull(value);
            // A failure without a throwable posts nothing, leaving the live data unchanged.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                Utils.postResult(ResultKt.createFailure(throwable), liveData);
            }
        }
    }
}
