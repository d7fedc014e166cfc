package app.util;

import android.net.Uri;
import android.util.JsonReader;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.lifecycle.MutableLiveData;

import app.league.network2.UserApi;
import app.network.auth.AuthTokenInterceptor;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import d.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Reflection;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class Utils {

    public static Retrofit.Builder createRetrofitBuilder(OkHttpClient client, String baseUrl) {
        Retrofit.Builder b = new Retrofit.Builder();
        // The client is assigned before the base URL is set. The builder is returned unbuilt so
        // callers can configure it further.
        b.client(client);
        b.baseUrl(backendUrl(baseUrl));
        return b;
    }

    /** The backend setting: the system property welvenix.backend.url, when set, replaces the caller's base URL. */
    public static String backendUrl(String baseUrl) {
        return System.getProperty("welvenix.backend.url", baseUrl);
    }

    public static void writeEntry(int i, JsonAdapter adapter, JsonWriter writer, String value) throws IOException {
        adapter.toJson(writer, i);
        writer.name(value);
    }

    public static void postResult(Object value, MutableLiveData liveData) {
        liveData.postValue(new Result(value));
    }

    public static String buildString(int length, String prefix, int value) {
        return new StringBuilder(length).append(prefix).append(value).toString();
    }

    public static String readName(JsonReader jsonReader) throws IOException {
        String nextName = jsonReader.nextName();
        // The hash value is discarded. The call only dereferences nextName, so a null name throws
        // NullPointerException here.
        nextName.hashCode();
        return nextName;
    }

    public static String appendAll(com.squareup.moshi.JsonReader source, StringBuilder sb, String divider) throws IOException {
        sb.append(source.peek());
        sb.append(divider);
        sb.append(source.getPath());
        return sb.toString();
    }

    /**
     * The simple name is appended twice, divider between and suffix after. For example,
     * String.class with ":" and "!" gives "String:String!".
     */
    public static String appendSimpleNames(Class<?> cls, StringBuilder sb, String divider, String suffix) {
        sb.append(cls.getSimpleName());
        sb.append(divider);
        sb.append(cls.getSimpleName());
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinWithIndex(String s, int i) {
        return s + i;
    }

    public static LiveData refreshSession() {
        // A new UserApi is created on every call.
        return new UserApi().refreshSession();
    }

    public static String concatWithInt(String s, int i, String s2) {
        return s + i + s2;
    }

    public static String concatWithTwoInts(String s, int i, String s2, int i2) {
        return s + i + s2 + i2;
    }

    public static String concatWithLong(String s, long l) {
        return s + l;
    }

    public static String concatWithUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatWithObject(String s, Fragment m, String s2) {
        return s + m + s2;
    }

    public static String concatStrings(String s, String s2) {
        return s + s2;
    }

    public static String concatThreeStrings(String s, String s2, String s3) {
        return s + s2 + s3;
    }

    public static String concatWithType(String string, Type type) {
        return string + type;
    }

    public static String appendTwo(StringBuilder sb, String s, String s2) {
        sb.append(s);
        sb.append(s2);
        return sb.toString();
    }

    public static String appendThree(StringBuilder sb, String s, String s2, String s3) {
        sb.append(s);
        sb.append(s2);
        sb.append(s3);
        return sb.toString();
    }

    public static String appendClassName(Object value, StringBuilder sb) {
        sb.append(Reflection.getOrCreateKotlinClass(value.getClass()));
        return sb.toString();
    }

    public static String appendKClassName(Object value, StringBuilder sb) {
        sb.append(Reflection.getOrCreateKotlinClass(value.getClass()));
        return sb.toString();
    }

    public static StringBuilder newCharBuilder(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderWithInt(String s, int i, String s2) {
        return new StringBuilder().append(s).append(i).append(s2);
    }

    public static StringBuilder newBuilderWithTwo(String s, String s2) {
        return new StringBuilder().append(s).append(s2);
    }

    public static StringBuilder newBuilderWithHandler(String s, Object value, String s2) {
        return new StringBuilder().append(s).append(value).append(s2);
    }

    public static StringBuilder newBuilderWithKClass(String s, Object value, String s2) {
        return new StringBuilder().append(s).append(value).append(s2);
    }

    public static <T> Ref.ObjectRef<T> checkedHolder(String value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
        return new Ref.ObjectRef<>();
    }

    public static <T> T createService(List list, MoshiConverterFactory factory, Retrofit.Builder builder, Class<T> service) {
        // The caller's list gains factory on every call, so calling twice adds it twice.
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
        return clientBuilder;
    }
}
