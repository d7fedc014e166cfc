/*
 * Turns a connection result into a single-league fetch. When the observed Result holds no failure,
 * it builds an authenticated Retrofit LeagueApi and enqueues getLeague for leagueId, passing
 * itself to LeagueTeamsCallback. That callback reads this observer's result field to post the
 * league or its error. When the Result holds a failure, the mapped error is posted straight into
 * the same LiveData. The ObjectRef is the only state the two classes share, so its element must
 * already be a MutableLiveData before onChanged runs.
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
 *  Observer of the connection result. On success, request the league from backend,
 *  else emit the error.
 */


public final class LeagueFetchObserver<T> implements Observer<Object> {
    public final String leagueId;
    public final ObjectRef result;

    @Override
    public void onChanged(Object o) {
        // The cast is unchecked, so any emitted object that is not a Result fails here with
        // ClassCastException.
        Result<Boolean> booleanResult = (Result<Boolean>) o;
        Object value = booleanResult.value;
        // Only failure versus non-failure is tested, so a Result holding false still starts the
        // request.
        if(!(value instanceof  Result.Failure)) {
            String baseUrl = "https://api.sample-app.example";
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            // A null token is swapped for an empty string, so the interceptor is always built with
            // a string.
            if (token == null) {
                token = "";
            }

            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BODY, authInterceptor, logging);
            // A new client and service are built on every change; nothing is cached between
            // emissions.
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);
            api.getLeague(leagueId)
                    .enqueue(new LeagueTeamsCallback(this));
        }
        else if(value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            // If no exception can be extracted, nothing is posted and the LiveData keeps whatever
            // value it had.
            if (error != null) {
                MutableLiveData liveData = (MutableLiveData) result.element;
                // The mapped error is wrapped by postResult, so it arrives as a value on the
                // LiveData and not as a thrown exception.
                Utils.postResult(ErrorMapper.toError(error), liveData);
            }
        }
    }

    public LeagueFetchObserver(String leagueId, ObjectRef result) {
        this.leagueId = leagueId;
        this.result = result;
    }
}
