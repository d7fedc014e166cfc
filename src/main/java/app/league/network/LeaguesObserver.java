/*
 * Turns a connection result into a request for the league list. A non-failure Result builds an
 * authenticated Retrofit LeagueApi and enqueues listLeagues, passing itself to
 * UserLeaguesCallback. That callback posts the mapped collection or its error through this
 * observer's liveDataRef. A failure Result posts its mapped error into the same LiveData directly.
 * Both paths cast liveDataRef.element, so it must hold a MutableLiveData before the first
 * emission.
 */
package app.league.network;

import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;
import app.util.Utils;

import common.error.ErrorMapper;
import app.extensions.SessionPrefs;

import d.Result;
import kotlin.jvm.internal.Ref.ObjectRef;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 *  Observer of the connection result. On success, request league list from backend,
 *  else emit the error.
 */



public final class LeaguesObserver<T> implements Observer<Object> {
    public final ObjectRef liveDataRef;

    @Override
    public void onChanged(Object o) {
        // An unchecked cast; any emission that is not a Result throws ClassCastException here.
        Result<Boolean> booleanResult = (Result<Boolean>) o;
        Object value = booleanResult.value;
        // Only a failure is excluded, so a Result holding either true or false starts the request.
        if(!(value instanceof  Result.Failure)) {
            String baseUrl = "https://api.sample-app.example";
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                // A null token becomes an empty string so the interceptor always gets a string.
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BODY, authInterceptor, logging);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueApi leagueApi = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);
            // Enqueued asynchronously, and a fresh client and service are built for every
            // emission.
            leagueApi.listLeagues()
                    .enqueue(new UserLeaguesCallback(this));
        }
        else if(value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            // When no exception can be extracted, nothing is posted.
            if (error != null) {
                MutableLiveData liveData = (MutableLiveData) liveDataRef.element;
                // The mapped error is wrapped by postResult, so it arrives as a LiveData value.
                Utils.postResult(ErrorMapper.toError(error), liveData);
            }
        }
    }

    public LeaguesObserver(ObjectRef liveDataRef) {
        this.liveDataRef = liveDataRef;
    }

}
