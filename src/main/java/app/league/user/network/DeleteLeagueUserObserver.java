/*
 * Reacts to each change of an upstream Result by either sending a delete request for the held
 * LeagueUser or passing the upstream failure on. For a value that is not a failure, it builds a
 * new authenticated Retrofit service and enqueues the call with a DeleteLeagueUserCallback. That
 * callback reaches back through this observer to post to the same target, so the observer and the
 * callback share one live data through the Ref holder. The upstream value is only checked for
 * failure and is otherwise unused.
 */
package app.league.user.network;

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

public final class DeleteLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    /**
     * The holder's element must be a MutableLiveData by the time a result is posted. It is read
     * and cast at post time, not at construction.
     */
    public final Ref.ObjectRef target;

    public DeleteLeagueUserObserver(LeagueUser user, Ref.ObjectRef target) {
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
            // A missing session token becomes an empty string, so the interceptor is still built
            // and the request is still sent.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BASIC is passed as the logging level; in OkHttp's logger that level covers request
            // and response lines only, not headers or bodies.
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueUserApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueUserApi.class);
            api.deleteLeagueUser(user.getId()).enqueue(new DeleteLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.exceptionOrNull(value);
            // A failure that carries no throwable posts nothing, so the live data keeps its
            // previous value.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                Utils.postResult(ResultKt.createFailure(throwable), liveData);
            }
        }
    }
}
