package app.bet.network;

import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

import j.d0;

import l.b0;

/**
 * Loads one game by id after the prerequisite result succeeds, then goes on to GameDetailCallback.
 */
public final class GameByIdObserver<T> implements r {
    public final GameRepository repository;
    public final String id;
    public final t resultHolder;

    @Override
    public void a(Object obj) {
        Object value = ((k_2) obj).n;
        boolean isFailure = value instanceof k_2.a;
        if (!isFailure) {
            // A missing token becomes an empty string, so the request still goes out.
            String token = b.d.a.a.A(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = b.b.a.a.a.b("https://api.sports-app.example", "baseUrl", token, "token", token);
            j.p0.a loggingInterceptor = new j.p0.a(null, 1);
            d0.a clientBuilder = b.b.a.a.a.y(loggingInterceptor, j.p0.a.a_2.BODY, authInterceptor, loggingInterceptor);
            // A new client is built for every lookup.
            b0.b_2 retrofitBuilder = b.b.a.a.a.z(new d0(clientBuilder), "https://api.sports-app.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            ((GameService) b.b.a.a.a.w(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", GameService.class,
                    "retrofit.create(GameService::class.java)")).getGame(this.id).O(new GameDetailCallback(this));
        } else if (isFailure) {
            Throwable error = k_2.a(value);
            if (error != null) {
                q liveData = (q) resultHolder.n;
                // A failed prerequisite is published as an error, and the game request is skipped.
                b.b.a.a.a.B(b.e.a.c.a.a0(error), liveData);
            }
        }
    }

    public GameByIdObserver(GameRepository gameRepository, String gameId, t holder) {
        this.repository = gameRepository;
        this.id = gameId;
        this.resultHolder = holder;
    }
}
