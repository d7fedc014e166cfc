/*
 * Places a new bet once the session check it observes reports success. It builds an OkHttp client
 * with the bearer-token interceptor and body logging, sends the bet wrapped in a PostBetRequest
 * through BetApi.placeBet, and lets BetResponseCallback post the outcome. A failed session Result
 * is forwarded as a failure on the same LiveData, so the caller sees one stream for both session
 * and request errors.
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

public final class PostBetObserver implements Observer {
    /**
     * The bet to send; it is read when the session succeeds, not when the observer is created.
     */
    public final Bet bet;
    public final MutableLiveData resultHolder;

    @Override
    public void onChanged(Object obj) {
        Object value = ((Result) obj).value;
        boolean isFailure = value instanceof Result.Failure;
        if (!isFailure) {
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // An absent token becomes an empty string, so the interceptor always gets a non-null
            // token and the request is still sent.
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // The logging interceptor is set to log full bodies, which includes the bet payload;
            // the Authorization header is logged masked.
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(loggingInterceptor, HttpLoggingInterceptor.Level.BODY, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), "https://api.sports-app.example");
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, BetApi.class)
                    .placeBet(new PostBetRequest(this.bet)).enqueue(new BetResponseCallback(this));
        } else if (isFailure) {
            Throwable error = Result.exceptionOrNull(value);
            // Nothing is posted if no exception can be read from the failure.
            if (error != null) {
                MutableLiveData liveData = resultHolder;
                Utils.postResult(ResultKt.createFailure(error), liveData);
            }
        }
    }

    public PostBetObserver(Bet bet, MutableLiveData holder) {
        this.bet = bet;
        this.resultHolder = holder;
    }
}
