package app.league.network2;

import app.games.model.User;

import com.welvenix.welvenix.data.network.codable.encodable.user.PutUserRequest;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

import j.d0;

import l.b0;

import app.network.auth.AuthTokenInterceptor;
import app.session.SessionPreferences;
import app.util.Utils;

/**
 * Like the league fetch observer, but on success it sends this user as an update request and
 * passes the reply to a user callback.
 */
public final class UserUpdateObserver<T> implements r {
   public final User user;
   public final t holder;

   @Override
   public void a(Object result) {
      Object value = ((k_2) result).n;
      boolean failed = value instanceof k_2.a;
      if (!failed) {
         d.w.c.i_2.e("https://api.backend.example", "baseUrl");
         String token = b.d.a.a.A(SessionPreferences.Companion);
         // A missing token becomes an empty string rather than stopping the request.
         if (token == null) {
            token = "";
         }
         AuthTokenInterceptor tokenBundle = Utils.createAuthInterceptor("https://api.backend.example", "baseUrl", token, "token", token);
         j.p0.a loggingInterceptor = new j.p0.a(null, 1);
         d0.a clientBuilder = Utils.buildClientWithRequest(loggingInterceptor, j.p0.a.a_2.BODY, tokenBundle, loggingInterceptor);
         b0.b_2 retrofitBuilder = Utils.createRetrofitBuilder(new d0(clientBuilder), "https://api.backend.example");
         l.g0.a.a converterFactory = l.g0.a.a.c();
         ((UserApi2) Utils.createService(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", UserApi2.class,
               "retrofit.create(UserService::class.java)")).updateUser(new PutUserRequest(this.user)).O(new UserCallback(this));
      } else if (failed) {
         // A failure without a throwable posts nothing.
         Throwable error = k_2.a(value);
         if (error != null) {
            q liveData = (q) holder.n;
            Utils.emitSuccess(b.e.a.c.a.a0(error), liveData);
         }
      }
   }

   public UserUpdateObserver(User user, t holder) {
      super();
      this.user = user;
      this.holder = holder;
   }
}
