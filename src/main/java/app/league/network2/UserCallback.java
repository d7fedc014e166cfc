package app.league.network2;

import app.games.model.User;

import com.welvenix.welvenix.data.network.codable.decodable.user.GetUserResult;

import d.k_2;

import g.o.q;

import l.a0;

/**
 * Callback for the user update request; both outcomes are posted to the live data held by the
 * observer.
 */
public final class UserCallback implements l.f_2<GetUserResult> {
   public final UserUpdateObserver holder;

   @Override
   public void a(l.d_2<GetUserResult> call, a0<GetUserResult> response) {
      // A response without a body posts nothing, so observers get no value for it.
      if (response != null) {
         GetUserResult body = response.b;
         if (body != null) {
            q liveData = (q) holder.holder.n;
            User user = body.toUser();
            liveData.j(new k_2<>(user));
         }
      }
   }

   @Override
   public void b(l.d_2<GetUserResult> call, Throwable t) {
      d.w.c.i_2.e(t, "t");
      q liveData = (q) holder.holder.n;
      // The throwable is wrapped as a failure value before posting.
      Object failure = b.e.a.c.a.a0(t);
      liveData.j(new k_2<>(failure));
   }

   public UserCallback(UserUpdateObserver holder) {
      super();
      this.holder = holder;
   }
}
