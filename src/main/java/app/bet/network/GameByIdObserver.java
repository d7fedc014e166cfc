/*
 * Second step of loading one game: it reacts to the session LiveData from
 * GameRepository.getGameById and, on success, sends an authenticated request for the game with its
 * id, handing the response to GameDetailCallback. A failed session Result is forwarded as a
 * failure on the caller's LiveData, and no request is made. Because it is registered with
 * observeForever, each successful session value starts a new request.
 */
package app.bet.network;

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

public final class GameByIdObserver<T> implements Observer {
    /**
     * Read by GameDetailCallback to fetch the user's bet for the same game.
     */
    public final GameRepository repository;
    public final String id;
    public final Ref.ObjectRef resultHolder;

    @Override
    public void onChanged(Object obj) {
        Object value = ((Result) obj).value;
        boolean isFailure = value instanceof Result.Failure;
        if (!isFailure) {
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A missing token is replaced by an empty string, so the interceptor never gets null
            // and the request still goes out with its Bearer header.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, GameService.class)
                    .getGame(this.id).enqueue(new GameDetailCallback(this));
        } else if (isFailure) {
            Throwable error = Result.exceptionOrNull(value);
            // If no exception can be read from the failure, nothing is published.
            if (error != null) {
                MutableLiveData liveData = (MutableLiveData) resultHolder.element;
                Utils.postResult(ResultKt.createFailure(error), liveData);
            }
        }
    }

    public GameByIdObserver(GameRepository gameRepository, String gameId, Ref.ObjectRef holder) {
        this.repository = gameRepository;
        this.id = gameId;
        this.resultHolder = holder;
    }
}
