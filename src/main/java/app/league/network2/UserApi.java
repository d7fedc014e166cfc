/*
 * Entry points for the user network calls, each returning a LiveData that a Retrofit callback
 * fills asynchronously. Every call builds its own OkHttp client and Retrofit service against the
 * same base URL. Token refresh and avatar upload add an interceptor given the stored access token,
 * while login, registration and the user list add only logging. Registration chains into login on
 * success. Login and refresh write tokens into session preferences through their callbacks. Values
 * are posted, so observers receive them on the main thread after the method has returned.
 */
package app.league.network2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.games.model.User;
import app.network.auth.AuthTokenInterceptor;
import app.network.auth.MultipartHeaderInterceptor;
import app.extensions.SessionPrefs;
import app.repository.NotFoundException;
import app.repository.RepositoryException;
import app.repository.ServerException;
import app.session.SessionPreferences;
import app.util.Utils;

import com.welvenix.welvenix.common.WelveNixApp;
import com.welvenix.welvenix.data.network.codable.decodable.PostRegisterUserResult;
import com.welvenix.welvenix.data.network.codable.encodable.PostAuthUserRequest;
import com.welvenix.welvenix.data.network.codable.encodable.PostRefreshTokenRequest;
import com.welvenix.welvenix.data.network.codable.encodable.PostRegisterUserRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;

import kotlin.ResultKt;
import d.Result;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class UserApi {
    /**
     * Emits one success on 200 with a body, or a failure on 401, on another error status or on a
     * transport error.
     */
    public LiveData<Result<User>> login(User user) {
        // A new LiveData per call, so each caller sees only the outcome of its own request.
        MutableLiveData<Result<User>> result = new MutableLiveData<>();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        // Client and service are rebuilt on every call; nothing is cached between calls.
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");
        MoshiConverterFactory converter = MoshiConverterFactory.create();
        UserService service = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);
        // UserAuthCallback stores the id and tokens before it posts the user.
        service.authenticateUser(new PostAuthUserRequest(user)).enqueue(new UserAuthCallback(result));
        return result;
    }

    public LiveData<Result<List<User>>> getTopUsers() {
        // The LiveData goes into a Kotlin ObjectRef because UserListCallback takes the holder. The
        // element is set before the callback exists, so the callback can never see it empty.
        Ref.ObjectRef holder = new Ref.ObjectRef<>();
        holder.element = new MutableLiveData<>();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");
        MoshiConverterFactory converter = MoshiConverterFactory.create();
        UserService service = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);
        // The request carries no token. UserListCallback flags the entry whose id matches the
        // stored session id.
        service.listUsers().enqueue(new UserListCallback(holder));
        return (MutableLiveData) holder.element;
    }

    public LiveData<Result<User>> register(final User user) {
        // Final so that both the anonymous callback and the nested login observer can post to it.
        final MutableLiveData<Result<User>> result = new MutableLiveData<>();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(logging);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");
        MoshiConverterFactory converter = MoshiConverterFactory.create();
        UserService service = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);
        service.registerUser(new PostRegisterUserRequest(user)).enqueue(new Callback<PostRegisterUserResult>() {
            @Override
            public void onResponse(Call<PostRegisterUserResult> call, Response<PostRegisterUserResult> response) {
                // Anything but 201 is a failure: a 400 that names a duplicate email or username
                // emits its own exception, any other a ServerException.
                if ((response == null || response.raw().code() != HttpURLConnection.HTTP_CREATED)) {
                    // Only a 400 has its error body inspected.
                    if ((response != null && response.raw().code() == HttpURLConnection.HTTP_BAD_REQUEST)) {

                        // A 400 with no error body posts nothing.
                        ResponseBody errorBody = response.errorBody();
                        if (errorBody != null) {
                            String errorResponseBody;
                            try {
                                errorResponseBody = errorBody.string();
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                            if (errorResponseBody != null) {
                                // The match is case-sensitive and email is checked first. A body
                                // containing "Duplicate Email" gives RepositoryException, one with
                                // only "Duplicate Username" gives NotFoundException, and any other
                                // 400 text gives ServerException.
                                if (StringsKt.contains(errorResponseBody, "Duplicate Email", false)) {
                                    MutableLiveData liveData = result;
                                    Object failure = ResultKt.createFailure(new RepositoryException());
                                    liveData.postValue(new Result(failure));
                                } else if (StringsKt.contains(errorResponseBody, "Duplicate Username", false)) {
                                    MutableLiveData liveData = result;
                                    Object failure = ResultKt.createFailure(new NotFoundException());
                                    liveData.postValue(new Result(failure));
                                } else {
                                    result.postValue(new Result(ResultKt.createFailure(new ServerException())));
                                }
                            }
                        }
                    } else {
                        result.postValue(new Result(ResultKt.createFailure(new ServerException())));
                    }
                    // Ends the error path so the success body is never read for a failed reply.
                    return;
                }

                PostRegisterUserResult body = response.body();

                // The register body is only checked for presence; a 201 with no body posts
                // nothing.
                if (body != null) {
                    // Logs in with the same User to obtain and store tokens, and the login outcome
                    // becomes the registration outcome. This observer stays attached after it
                    // fires.
                    UserApi.this.login(user).observeForever(new Observer() {
                        @Override
                        public void onChanged(Object changed) {
                            Result loginResult = (Result) changed;
                            Object value = loginResult.value;
                            boolean failed = value instanceof Result.Failure;
                            // A failed login is passed on as it is.
                            if (!failed) {
                                // failed is always false here, so this is simply value cast to
                                // User.
                                User user = (User) (failed ? null : value);
                                if (user != null) {
                                    MutableLiveData liveData = result;
                                    liveData.postValue(new Result<>(user));
                                }
                            } else {
                                result.postValue(loginResult);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<PostRegisterUserResult> call, Throwable t) {
                // A null throwable posts nothing.
                if (t != null) {

                    MutableLiveData liveData = result;
                    Object failure = ResultKt.createFailure(t);
                    liveData.postValue(new Result(failure));
                }
            }
        });
        return result;
    }

    /**
     * Posts success at once while the stored expiry is not past. Otherwise it sends a
     * refresh-token request, and RefreshTokenCallback posts Unit or a failure.
     */
    public final LiveData<Result<Unit>> refreshSession() {
        MutableLiveData<Result<Unit>> result = new MutableLiveData<>();
        WelveNixApp app = WelveNixApp.instance;
        Activity activity = app.currentActivity;
        SharedPreferences sharedPrefs = (activity != null ? activity : app).getSharedPreferences("UserSession", Context.MODE_PRIVATE);
        // 0 means no expiry is stored; the expiry then becomes the current moment.
        long expirationDate = sharedPrefs.getLong("expiration", 0);
        Date expiration = expirationDate == 0 ? new Date() : new Date(expirationDate);
        // An expiry equal to or later than now counts as valid. For example, one stored a minute
        // ahead posts success without any request.
        boolean notExpired = !expiration.before(new Date());

        if (notExpired) {
            Log.e("shouldRefreshCredential", "Session not expired");
            Unit unit = Unit.INSTANCE;
            // Posted rather than set, matching the network branch, so the value arrives on the
            // main thread after this method returns.
            result.postValue(new Result<>(unit));
        } else {
            Log.e("shouldRefreshCredential", "Session expired");
            // The current access token goes to the interceptor, while the refresh token travels in
            // the request body.
            String token = SessionPrefs.getToken(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor tokenInterceptor = new AuthTokenInterceptor(token);
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            OkHttpClient.Builder builder = Utils.authClientBuilder(logging, HttpLoggingInterceptor.Level.BASIC, tokenInterceptor, logging);
            Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");

            MoshiConverterFactory converter = MoshiConverterFactory.create();
            UserService api = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);

            // Read directly from the "UserSession" file; a missing refresh token is sent as an
            // empty string.
            String refreshToken = sharedPrefs.getString("refreshToken", null);
            if (refreshToken == null) {
                refreshToken = "";
            }
            api.refreshToken(new PostRefreshTokenRequest(refreshToken)).enqueue(new RefreshTokenCallback(result));

        }
        return result;
    }

    public LiveData<Result<User>> uploadAvatar(User user, String path) {
        Ref.ObjectRef holder = new Ref.ObjectRef<>();
        holder.element = new MutableLiveData<>();
        // The file is only opened when OkHttp writes the request body, not here.
        File file = new File(path);
        RequestBody.Companion requestBodyFactory = RequestBody.Companion;
        // The file part is declared as multipart/form-data whatever the file's real type is.
        MediaType fileMediaType = MediaType.Companion.parse("multipart/form-data");
        RequestBody requestFile = requestBodyFactory.create(file, fileMediaType);
        // Form field "avatar" carries the file under its own name. Email and username follow as
        // plain-text parts, with null values sent as empty strings.
        MultipartBody.Part avatarPart = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        MediaType textMediaType = MediaType.Companion.parse("text/plain");
        String email = user.email;
        String token = "";
        RequestBody emailBody = requestBodyFactory.create(textMediaType, email == null ? "" : email);
        String username = user.userName;
        RequestBody usernameBody = requestBodyFactory.create(textMediaType, username == null ? "" : username);
        String accessToken = SessionPrefs.getToken(SessionPreferences.Companion);
        // With no stored token the header interceptor gets an empty string.
        if (accessToken != null) {
            token = accessToken;
        }
        MultipartHeaderInterceptor headerInterceptor = new MultipartHeaderInterceptor(token);
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added before logging, so it runs first on each request.
        builder.addInterceptor(headerInterceptor);
        builder.addInterceptor(logging);
        Retrofit.Builder retrofitBuilder = Utils.createRetrofitBuilder(new OkHttpClient(builder), "https://api.scoreboard.example");

        MoshiConverterFactory converter = MoshiConverterFactory.create();
        UserService service = Utils.createService(retrofitBuilder.converterFactories(), converter, retrofitBuilder, UserService.class);
        // The same holder goes to AvatarUploadCallback, which posts into its element.
        service.updateUserMultipart(avatarPart, emailBody, usernameBody).enqueue(new AvatarUploadCallback(holder));
        return (MutableLiveData) holder.element;
    }
}
