package app.bet.network;

import app.games.model.Bet;
import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

import j.d0;

import l.b0;

/**
 * Fetches the user's bet for a game, or publishes an empty bet when the prerequisite fails.
 */
public final class GameSummaryObserver<T> implements r {
    public final String id;
    public final t resultHolder;

    @Override
    public void a(Object obj) {
        Object value = ((k_2) obj).n;
        boolean isFailure = value instanceof k_2.a;
        if (!isFailure) {
            // A null token falls back to an empty string.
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
                    "retrofit.create(GameService::class.java)")).getUserBet(this.id).O(new BetResultCallback(this));
        } else if (isFailure && k_2.a(value) != null) {
            // Without a session, publish an empty bet instead of an error
            q liveData = (q) resultHolder.n;
            // The empty bet is published as a success, so the detail flow above always goes on to
            // publish the game.
            Bet bet = new Bet(null, null, null, null, 0, 0, 0.0, 127);
            liveData.j(new k_2<>(bet));
        }
    }

    public GameSummaryObserver(String gameId, t holder) {
        this.id = gameId;
        this.resultHolder = holder;
    }
}
