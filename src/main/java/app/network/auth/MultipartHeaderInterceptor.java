/*
 * Rewrites each request to carry a bearer Authorization header from the stored token and a
 * multipart form-data content type before passing it down the OkHttp chain.
 */
package app.network.auth;

import app.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class MultipartHeaderInterceptor implements Interceptor {
    public final String token;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = new Request.Builder(request);
        requestBuilder.header("Authorization", Utils.newBuilder("Bearer ").append(token).toString());
        // Because header is used, any content-type already on the request is replaced, not
        // duplicated.
        requestBuilder.header("content-type", "multipart/form-data");
        return chain.proceed(requestBuilder.build());
    }

    public MultipartHeaderInterceptor(String token) {
        this.token = token;
    }
}
