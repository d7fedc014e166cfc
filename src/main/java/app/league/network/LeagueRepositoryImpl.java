/*
 * Sends league create, update and logo upload requests and exposes each outcome as LiveData. Every
 * method puts a fresh MutableLiveData into an ObjectRef, enqueues a Retrofit call whose callback
 * posts into that same element, and returns the LiveData before the call finishes. Create and
 * update send a PostLeagueRequest through a client built with the auth interceptor. The logo
 * upload sends multipart parts through its own client. Update and upload need a non-null league
 * id; without it no request is made and the returned LiveData never receives a value.
 */
package app.league.network;

import androidx.lifecycle.LiveData;

import app.games.model.League;
import app.network.auth.AuthTokenInterceptor;
import app.network.auth.MultipartHeaderInterceptor;
import app.repository.Repository;
import app.session.SessionPreferences;
import app.util.Utils;

import app.extensions.SessionPrefs;

import com.welvenix.welvenix.data.network.codable.encodable.league.PostLeagueRequest;

import d.Result;
import kotlin.jvm.internal.Ref.ObjectRef;

import androidx.lifecycle.MutableLiveData;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import java.io.File;

/**
 *  network implementation for league repository
 */

public final class LeagueRepositoryImpl implements Repository {
    /**
     * There is no id check here, so a league without an id is still sent, and CreateLeagueCallback
     * publishes any response that has a body.
     */
    @Override
    public LiveData<Result<League>> createLeague(League leagueRequest) {
        // The callback keeps this ObjectRef and writes into its element, so the element must be
        // set before the call is enqueued.
        ObjectRef<MutableLiveData<Result<League>>> liveDataRef = new ObjectRef<>();
        liveDataRef.element = new MutableLiveData<>();
        String baseUrl = "https://api.sample-app.example";
        String token = SessionPrefs.getToken(SessionPreferences.Companion);
        if (token == null) {
            token = "";
        }

        AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BODY, authInterceptor, logging);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
        MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
        LeagueApi api = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);

        api.createLeague(new PostLeagueRequest(leagueRequest))
                .enqueue(new CreateLeagueCallback(liveDataRef));

        // Returned at once; the value arrives later through postValue from the callback.
        return liveDataRef.element;
    }

    public LiveData<Result<League>> updateLeague(League league) {
        ObjectRef<MutableLiveData<Result<League>>> liveDataRef = new ObjectRef<>();
        liveDataRef.element = new MutableLiveData<>();
        // A null id skips the request entirely, so observers of the returned LiveData wait with
        // neither a value nor an error.
        if(league.id!=null) {
            String baseUrl = "https://api.sample-app.example";
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }

            AuthTokenInterceptor authInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder clientBuilder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BODY, authInterceptor, logging);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();
            LeagueApi leagueApi = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);

            leagueApi.updateLeague(league.id, new PostLeagueRequest(league))
                    .enqueue(new UpdateLeagueCallback(liveDataRef));
        }
        return liveDataRef.element;
    }

    public LiveData<Result<League>> uploadLogo(League league, String path) {
        ObjectRef<MutableLiveData<Result<League>>> liveDataRef = new ObjectRef<>();
        liveDataRef.element = new MutableLiveData<>();
        if(league.id!=null) {
            File file = new File(path);

            // The whole file becomes the part body; whether it exists is not checked before the
            // request is built.
            RequestBody requestFile = RequestBody.Companion.create(file, MediaType.Companion.parse("multipart/form-data"));

            // The part is sent under the form field name blazon, with the file's own name as its
            // filename.
            MultipartBody.Part body = MultipartBody.Part.createFormData("blazon", file.getName(), requestFile);

            RequestBody nameRequest = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"),league.name);
            // A null description is sent as an empty text part, while the name is sent as it
            // stands.
            RequestBody descRequest = RequestBody.Companion.create(MediaType.Companion.parse("text/plain"),league.description!=null? league.description: "");

            String baseUrl = "https://api.sample-app.example";
            String bearerToken =  SessionPrefs.getToken(SessionPreferences.Companion);
            String token = bearerToken==null? "": bearerToken;

            // This client is built directly rather than through the shared builder, using a
            // multipart header interceptor that carries the token.
            MultipartHeaderInterceptor interceptor = new MultipartHeaderInterceptor(token);
            HttpLoggingInterceptor log = new HttpLoggingInterceptor();
            log.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Body-level logging also prints headers, so the Authorization value is masked in the
            // log output.
            log.redactHeader("Authorization");
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // Interceptors run in the order they are added, so the logger sees the request as the
            // header interceptor leaves it.
            clientBuilder.addInterceptor(interceptor);
            clientBuilder.addInterceptor(log);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(clientBuilder), baseUrl);
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create();

            LeagueApi leagueApi = Utils.createService(retrofitBuilder.converterFactories(), converterFactory, retrofitBuilder, LeagueApi.class);

            // UploadLogoCallback publishes the league only for status 200, and an error for any
            // other status.
            leagueApi.updateLeagueMultipart(league.id, body, nameRequest, descRequest)
                    .enqueue(new UploadLogoCallback(liveDataRef));
        }
        return liveDataRef.element;
    }
}
