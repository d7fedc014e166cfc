/*
 * Reacts to each change of an upstream Result by either creating the held LeagueUser on the server
 * or passing the upstream failure on. For a value that is not a failure, it builds a new
 * authenticated Retrofit service and enqueues createLeagueUser with a request built from the user.
 * PostLeagueUserCallback then posts its outcome to the same target. Here the target is a
 * MutableLiveData held directly, not a Ref holder.
 */
package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.encodable.league.user.PostLeagueUserRequest;

import app.games.model.LeagueUser;
import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PostLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    /**
     * Both this observer and PostLeagueUserCallback post to this live data. Being a direct
     * reference, it is fixed at construction.
     */
    public final MutableLiveData target;

    public PostLeagueUserObserver(LeagueUser user, MutableLiveData target) {
        this.user = user;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        // Any value that is not a Result.Failure counts as success.
        boolean isSuccess = !(value instanceof Result.Failure);
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A null session token is replaced by an empty string, so the create request is still
            // sent with an empty token.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // The BASIC level keeps logging to request and response lines, without headers or
            // bodies.
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.backend.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueUserApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueUserApi.class);
            // A new client and service are built on every change that is not a failure, so each
            // such change sends its own create request: two changes mean two creates.
            api.createLeagueUser(new PostLeagueUserRequest(user)).enqueue(new PostLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.exceptionOrNull(value);
            // A failure that carries no throwable posts nothing, so the target keeps its previous
            // value.
            if (throwable != null) {
                MutableLiveData liveData = target;
                // posts the failure to the live data
                Utils.postResult(ResultKt.createFailure(throwable), liveData);
            }
        }
    }
}
