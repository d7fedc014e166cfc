/*
 * Static helpers for network setup, JSON writing, LiveData posting and string building.
 * createRetrofitBuilder resolves its base URL through backendUrl, so one system property can
 * redirect every builder made here. createService finishes such a builder into a service, and
 * authClientBuilder prepares an OkHttp builder with its interceptors.
 */
package app.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.league.network2.UserApi;
import app.network.auth.AuthTokenInterceptor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import d.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {

    public static Retrofit.Builder createRetrofitBuilder(OkHttpClient client, String baseUrl) {
        Retrofit.Builder b = new Retrofit.Builder();
        b.client(client);
        // When both exist, the system property wins over the argument. Retrofit's baseUrl throws
        // on a string that is not a valid URL.
        b.baseUrl(backendUrl(baseUrl));
        return b;
    }

    /** The backend setting: the system property welvenix.backend.url, when set, replaces the caller's base URL. */
    public static String backendUrl(String baseUrl) {
        return System.getProperty("welvenix.backend.url", baseUrl);
    }

    public static void writeEntry(int value, JsonAdapter adapter, JsonWriter writer, String nextName) throws IOException {
        // The writer must already be inside an open JSON object, because name() is only valid
        // there. The writer is then left expecting the next value.
        adapter.toJson(writer, value);
        writer.name(nextName);
    }

    public static void postResult(Object value, MutableLiveData liveData) {
        // postValue hands the Result to the main thread, so this may be called from any thread. If
        // it is posted twice before delivery, observers see only the later value.
        liveData.postValue(new Result(value));
    }

    public static String buildString(int length, String prefix, int value) {
        // length only presizes the builder, and longer text still grows it. For example, (2, "id",
        // 42) gives "id42".
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static LiveData refreshSession() {
        return new UserApi().refreshSession();
    }

    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder newCharBuilder(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static <T> Ref.ObjectRef<T> checkedHolder(String value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
        // A null value throws before any holder is made. The returned holder's element starts as
        // null and is not set from value.
        return new Ref.ObjectRef<>();
    }

    public static <T> T createService(List list, MoshiConverterFactory factory, Retrofit.Builder builder, Class<T> service) {
        // The factory is added to list before build(), so a build that reads list sees it.
        list.add(factory);
        Retrofit retrofit = builder.build();
        return retrofit.create(service);
    }

    public static OkHttpClient.Builder authClientBuilder(HttpLoggingInterceptor logging, HttpLoggingInterceptor.Level level, AuthTokenInterceptor authInterceptor, HttpLoggingInterceptor added) {
        // logging is changed in place before the client builder exists.
        logging.setLevel(level);
        // The bearer token is written to the log as a mask, not in plain text.
        logging.redactHeader("Authorization");
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // Registration order matters: authInterceptor is added before added.
        clientBuilder.addInterceptor(authInterceptor);
        clientBuilder.addInterceptor(added);
        // The builder is returned unbuilt, so the caller can add more settings before calling
        // build().
        return clientBuilder;
    }
}
