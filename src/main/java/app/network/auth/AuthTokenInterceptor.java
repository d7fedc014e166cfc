/*
 * Adds a bearer Authorization header built from the given token, and an Accept header asking for
 * JSON, to every request sent through the OkHttp client it is added to.
 */
package app.network.auth;

import app.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthTokenInterceptor implements Interceptor {
    public final String token;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = new Request.Builder(request);
        // header replaces any existing value with this name rather than adding a second one.
        requestBuilder.header("Authorization", Utils.newBuilder("Bearer ").append(token).toString());
        requestBuilder.header("Accept", "application/json");
        return chain.proceed(requestBuilder.build());
    }

    public AuthTokenInterceptor(String token) {
        this.token = token;
    }
}
