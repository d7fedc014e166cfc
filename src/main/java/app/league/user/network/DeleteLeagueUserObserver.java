package app.league.user.network;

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
 * Runs the delete request only after the upstream result succeeds; an upstream failure goes to the
 * same live data with no request made.
 */
public final class DeleteLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    public final Ref.ObjectRef target;

    public DeleteLeagueUserObserver(LeagueUser user, Ref.ObjectRef target) {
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
            // A null token is replaced with an empty string before the auth interceptor is built.
            if (token == null) {
                token = "";
            }
            AuthInterceptor authInterceptor = b.b.a.a.a.b("https://api.backend.example", "baseUrl", token, "token", token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1);
            // The client logs at BASIC level and carries the session token interceptor.
            OkHttpClient.Builder clientBuilder = b.b.a.a.a.y(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = b.b.a.a.a.z(new OkHttpClient(clientBuilder), "https://api.backend.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            LeagueUserService api = (LeagueUserService) b.b.a.a.a.w(retrofitBuilder.converterFactories, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", LeagueUserService.class,
                    "retrofit.create(LeagueUserService::class.java)");
            // The delete is keyed by user.getId(), not by getUserId().
            api.deleteLeagueUser(user.getId()).enqueue(new DeleteLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.a(value);
            // A failure whose throwable is null is dropped silently.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                b.b.a.a.a.B(b.e.a.c.a.a0(throwable), liveData);
            }
        }
    }
}
