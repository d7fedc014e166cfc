package app.data.bet;

import app.games.model.Bet;
import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;

import com.welvenix.welvenix.data.network.codable.encodable.bet.PostBetRequest;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

import j.d0;

import l.b0;

/**
 * Updates an existing bet once the prerequisite result succeeds; it mirrors the create flow but
 * calls updateBet.
 */
public final class PostBetRequestObserver<T> implements r {
    public final Bet bet;
    public final t resultHolder;

    @Override
    public void a(Object obj) {
        Object value = ((k_2) obj).n;
        boolean isFailure = value instanceof k_2.a;
        if (!isFailure) {
            // A missing token falls back to an empty string rather than stopping the call.
            String token = b.d.a.a.A(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthTokenInterceptor authInterceptor = b.b.a.a.a.b("https://api.sports-app.example", "baseUrl", token, "token", token);
            j.p0.a loggingInterceptor = new j.p0.a(null, 1);
            d0.a clientBuilder = b.b.a.a.a.y(loggingInterceptor, j.p0.a.a_2.BODY, authInterceptor, loggingInterceptor);
            // Each update builds a new client and Retrofit instance.
            b0.b_2 retrofitBuilder = b.b.a.a.a.z(new d0(clientBuilder), "https://api.sports-app.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            BetService service = (BetService) b.b.a.a.a.w(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", BetService.class,
                    "retrofit.create(BetService::class.java)");
            Bet bet = this.bet;
            // The bet's id picks which bet to update, while the whole bet is sent as the body.
            service.updateBet(bet.id, new PostBetRequest(bet)).O(new PostBetCallback(this));
        } else if (isFailure) {
            Throwable error = k_2.a(value);
            if (error != null) {
                q liveData = (q) resultHolder.n;
                // A failed prerequisite is published as an error, and no request is made.
                b.b.a.a.a.B(b.e.a.c.a.a0(error), liveData);
            }
        }
    }

    public PostBetRequestObserver(Bet bet2, t holder) {
        this.bet = bet2;
        this.resultHolder = holder;
    }
}
