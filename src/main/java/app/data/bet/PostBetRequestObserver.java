/*
 * Updates an existing bet after a successful session check. It sends the bet, wrapped in a
 * PostBetRequest, to BetApi.updateBet under the bet's own id using a bearer-token client, and
 * PostBetCallback posts the result. A failed session Result is passed on as a failure to the same
 * LiveData.
 */
package app.data.bet;

import app.games.model.Bet;
import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import com.welvenix.welvenix.data.network.codable.encodable.bet.PostBetRequest;

import d.Result;
import kotlin.ResultKt;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PostBetRequestObserver implements Observer {
    /**
     * Its id selects which bet the update is sent for, so it must be set before this observer
     * runs.
     */
    public final Bet bet;
    public final MutableLiveData resultHolder;

    @Override
    public void onChanged(Object obj) {
        Object value = ((Result) obj).value;
        boolean isFailure = value instanceof Result.Failure;
        if (!isFailure) {
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A null token is replaced by an empty string so the interceptor is never given null.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            BetApi service = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, BetApi.class);
            // Differs from PostBetObserver only in calling updateBet with bet.id instead of
            // placeBet.
            service.updateBet(bet.id, new PostBetRequest(bet)).enqueue(new PostBetCallback(this));
        } else if (isFailure) {
            Throwable error = Result.exceptionOrNull(value);
            // A failure with no readable exception publishes nothing.
            if (error != null) {
                MutableLiveData liveData = resultHolder;
                Utils.postResult(ResultKt.createFailure(error), liveData);
            }
        }
    }

    public PostBetRequestObserver(Bet bet, MutableLiveData holder) {
        this.bet = bet;
        this.resultHolder = holder;
    }
}
