package app.network.auth;

import j.a0;
import j.f0;
import j.j0;
import j.o0.h.g_2;

/**
 * Adds a bearer token and a JSON Accept header to every request sent through the client.
 */
public final class AuthTokenInterceptor implements a0 {
    public final String token;

    @Override
    public j0 a(a0.a chain) {
        g_2 realChain = (g_2) chain;
        f0 request = realChain.f;
        f0.a requestBuilder = new f0.a(request);
        // With an empty token this still sends "Bearer " with nothing after it.
        requestBuilder.b("Authorization", b.b.a.a.a.q("Bearer ").append(token).toString());
        requestBuilder.b("Accept", "application/json");
        return realChain.c(requestBuilder.a());
    }

    public AuthTokenInterceptor(String token) {
        this.token = token;
    }
}
