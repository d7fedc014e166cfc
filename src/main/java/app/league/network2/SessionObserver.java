/*
 * Chains a user-info request onto an earlier Result. On success it builds an authorised client
 * from the stored access token and requests the current user, and UserInfoCallback posts that
 * outcome into this observer's LiveData. On failure it forwards the throwable without any request.
 * Each change of the observed value starts its own request.
 */
package app.league.network2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.network.auth.AuthTokenInterceptor;
import app.extensions.SessionPrefs;
import app.session.SessionPreferences;
import app.util.Utils;

import kotlin.ResultKt;
import d.Result;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class SessionObserver<T> implements Observer<T> {
    /**
     * Output LiveData; UserInfoCallback reaches it through its observer field to post the fetched
     * user or a failure.
     */
    public final MutableLiveData result;

    public SessionObserver(MutableLiveData result) {
        this.result = result;
    }

    @Override
    public void onChanged(T t) {

        // The observed value must be a Result, or this cast throws.
        Result it = (Result) t;
        Object value = it.value;
        boolean failed = value instanceof Result.Failure;

        if (!failed) {

            // A missing token becomes an empty string, so the request still goes out; a 401 reply
            // then reaches the LiveData as ResponseException.
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor tokenInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder builder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BASIC, tokenInterceptor, logging);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");

            MoshiConverterFactory converter = MoshiConverterFactory.create();
            UserService apiService = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);

            apiService.getUser().enqueue(new UserInfoCallback(this));

        } else {
            // Only a failure that carries a throwable is forwarded; otherwise nothing is posted.
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                MutableLiveData myLiveData = this.result;
                Utils.postResult(ResultKt.createFailure(error), myLiveData);
            }
        }
    }
}
