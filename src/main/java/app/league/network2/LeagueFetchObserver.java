package app.league.network2;

import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;
import app.util.Utils;

import com.welvenix.welvenix.data.network.codable.decodable.league.GetLeagueResult;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

import j.d0;

import java.util.List;

import l.b0;

/**
 * Observes a result wrapper and, on success, builds an authenticated client and requests the
 * joined leagues; on failure it forwards the error into the holder's live data.
 */
public final class LeagueFetchObserver<T> implements r {
   public final t holder;

   @Override
   public void a(Object result) {
      Object value = ((k_2) result).n;
      boolean failed = value instanceof k_2.a;
      if (!failed) {
         d.w.c.i_2.e("https://api.backend.example", "baseUrl");
         String token = b.d.a.a.A(SessionPreferences.Companion);
         // A missing stored token becomes an empty string, so the client is still built and the
         // request is still sent.
         if (token == null) {
            token = "";
         }
         AuthTokenInterceptor tokenBundle = Utils.createAuthInterceptor("https://api.backend.example", "baseUrl", token, "token", token);
         j.p0.a loggingInterceptor = new j.p0.a(null, 1);
         d0.a clientBuilder = Utils.buildClientWithRequest(loggingInterceptor, j.p0.a.a_2.BODY, tokenBundle, loggingInterceptor);
         b0.b_2 retrofitBuilder = Utils.createRetrofitBuilder(new d0(clientBuilder), "https://api.backend.example");
         l.g0.a.a converterFactory = l.g0.a.a.c();
         ((UserApi2) Utils.createService(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", UserApi2.class,
               "retrofit.create(UserService::class.java)")).listJoinedLeagues()
               .O((l.f_2<List<GetLeagueResult>>) (l.f_2) new LeagueListCallback(this));
      } else if (failed) {
         // Only a failure that carries a throwable is forwarded; otherwise nothing is emitted.
         Throwable error = k_2.a(value);
         if (error != null) {
            q liveData = (q) holder.n;
            Utils.emitSuccess(b.e.a.c.a.a0(error), liveData);
         }
      }
   }

   public LeagueFetchObserver(t holder) {
      super();
      this.holder = holder;
   }
}
