package app.league.user.network;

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
 * Fetches one league user by userId, but only once the upstream result succeeds.
 */
public final class GetLeagueUserObserver<T> implements Observer {

    public final String userId;
    public final Ref.ObjectRef target;

    public GetLeagueUserObserver(String userId, Ref.ObjectRef target) {
        this.userId = userId;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        // XOR with true negates the check, so every non-failure value starts the request.
        boolean isSuccess = (value instanceof Result.Failure)  ^ true;
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = b.d.a.a.A(SessionPreferences.Companion);
            // A null token becomes an empty string so building the client never fails on it.
            if (token == null) {
                token = "";
            }
            AuthInterceptor authInterceptor = b.b.a.a.a.b("https://api.backend.example", "baseUrl", token, "token", token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1);
            OkHttpClient.Builder clientBuilder = b.b.a.a.a.y(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = b.b.a.a.a.z(new OkHttpClient(clientBuilder), "https://api.backend.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            LeagueUserService api = (LeagueUserService) b.b.a.a.a.w(retrofitBuilder.converterFactories, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", LeagueUserService.class,
                    "retrofit.create(LeagueUserService::class.java)");
            // The callback posts its result to this observer's target.
            api.getLeagueUser(userId).enqueue(new GetLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.a(value);
            // An upstream failure with no throwable is dropped.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                b.b.a.a.a.B(b.e.a.c.a.a0(throwable), liveData);
            }
        }
    }
}
