/*
 * Turns a connection result into a league search. A non-failure Result builds an authenticated
 * Retrofit LeagueApi and enqueues searchLeagues with the search text, handing itself to
 * LeagueMembersCallback. That callback reaches back through liveDataRef to post the mapped league
 * collection or its error. A failure Result posts the mapped error into the same LiveData instead.
 * Both paths cast liveDataRef.element to MutableLiveData, so the caller must fill it before the
 * observer is attached.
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
 *  Observer of the connection result. On success, search leagues on the backend,
 *  else emit the error.
 */
public final class LeagueMembersObserver<T> implements Observer<Object> {
    public final String search;
    public final ObjectRef liveDataRef;

    @Override
    public void onChanged(Object o) {
        // Any emitted object that is not a Result throws ClassCastException on this unchecked
        // cast.
        Result<Boolean> booleanResult = (Result<Boolean>) o;
        Object value = booleanResult.value;
        // A Result holding false counts as success here; only a failure stops the search.
        if(!(value instanceof  Result.Failure)) {
            String baseUrl = "https://api.sample-app.example";
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                // A null token becomes an empty string so the interceptor always receives a
                // string.
                token = "";
            }
            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BODY, authInterceptor, logging);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueApi leagueApi = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);
            // The search text is passed unchanged, and the call runs asynchronously, so onChanged
            // returns before any result is posted.
            leagueApi.searchLeagues(search)
                    .enqueue(new LeagueMembersCallback(this));
        }
        else if(value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            // A null extracted exception posts nothing.
            if (error != null) {
                MutableLiveData liveData = (MutableLiveData) liveDataRef.element;
                // The mapped error is wrapped by postResult, so it arrives as a LiveData value.
                Utils.postResult(ErrorMapper.toError(error), liveData);
            }
        }
    }

    public LeagueMembersObserver(String search, ObjectRef liveDataRef) {
        this.search = search;
        this.liveDataRef = liveDataRef;
    }

}
