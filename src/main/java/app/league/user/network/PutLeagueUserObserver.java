package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.encodable.league.user.PutLeagueUserRequest;

import app.games.model.LeagueUser;
import app.network.AuthInterceptor;
import app.session.SessionPreferences;

import d.Result;
import d.w.c.Ref;

import g.o.MutableLiveData;
import g.o.Observer;

import j.OkHttpClient;
import j.p0.HttpLoggingInterceptor;

import l.Retrofit;

/**
 * Sends the update only after the upstream result succeeds; an upstream failure is passed on to
 * the same live data.
 */
public final class PutLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    public final Ref.ObjectRef target;

    public PutLeagueUserObserver(LeagueUser user, Ref.ObjectRef target) {
        this.user = user;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        // XOR with true negates the instanceof check.
        boolean isSuccess = (value instanceof Result.Failure)  ^ true;
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = b.d.a.a.A(SessionPreferences.Companion);
            // A missing token is replaced with an empty string so the client can still be built.
            if (token == null) {
                token = "";
            }
            AuthInterceptor authInterceptor = b.b.a.a.a.b("https://api.backend.example", "baseUrl", token, "token", token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1);
            OkHttpClient.Builder clientBuilder = b.b.a.a.a.y(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = b.b.a.a.a.z(new OkHttpClient(clientBuilder), "https://api.backend.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            LeagueUserService api = (LeagueUserService) b.b.a.a.a.w(retrofitBuilder.converterFactories, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()",
                    LeagueUserService.class, "retrofit.create(LeagueUserService::class.java)");
            // The same user supplies both the path id (getId) and the request body.
            LeagueUser user = this.user;
            api.updateLeagueUser(user.getId(), new PutLeagueUserRequest(user)).enqueue(new PutLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            // Only a failure that carries a throwable is passed on.
            Throwable throwable = Result.a(value);
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                b.b.a.a.a.B(b.e.a.c.a.a0(throwable), liveData);
            }
        }
    }
}
