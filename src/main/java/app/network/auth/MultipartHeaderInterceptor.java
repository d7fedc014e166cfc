package app.network.auth;

import j.a0;
import j.f0;
import j.j0;
import j.o0.h.g_2;

/**
 * Same bearer header as the JSON interceptor, but it sets the content type for multipart uploads
 * instead of Accept.
 */
public final class MultipartHeaderInterceptor implements a0 {
    public final String token;

    @Override
    public j0 a(a0.a chain) {
        g_2 realChain = (g_2) chain;
        f0 request = realChain.f;
        f0.a requestBuilder = new f0.a(request);
        requestBuilder.b("Authorization", b.b.a.a.a.q("Bearer ").append(token).toString());
        // The lowercase header name is sent as written.
        requestBuilder.b("content-type", "multipart/form-data");
        return realChain.c(requestBuilder.a());
    }

    public MultipartHeaderInterceptor(String token) {
        this.token = token;
    }
}
