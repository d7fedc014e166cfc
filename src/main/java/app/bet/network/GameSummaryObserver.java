package app.bet.network;

import app.games.model.Bet;
import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import d.Result;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Fetches the user's bet for a game, or publishes an empty bet when the prerequisite fails.
 */
public final class GameSummaryObserver<T> implements Observer {
    public final String id;
    public final Ref.ObjectRef resultHolder;

    @Override
    public void onChanged(Object obj) {
        Object value = ((Result) obj).value;
        boolean isFailure = value instanceof Result.Failure;
        if (!isFailure) {
            // A null token falls back to an empty string.
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
            // A new client is built for every lookup.
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, GameService.class)
                    .getUserBet(this.id).enqueue(new BetResultCallback(this));
        } else if (isFailure && Result.exceptionOrNull(value) != null) {
            // Without a session, publish an empty bet instead of an error
            MutableLiveData liveData = (MutableLiveData) resultHolder.element;
            // The empty bet is published as a success, so the detail flow above always goes on to
            // publish the game.
            Bet bet = new Bet();
            liveData.postValue(new Result<>(bet));
        }
    }

    public GameSummaryObserver(String gameId, Ref.ObjectRef holder) {
        this.id = gameId;
        this.resultHolder = holder;
    }
}
