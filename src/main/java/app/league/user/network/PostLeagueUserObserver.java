package app.league.user.network;

import com.welvenix.welvenix.data.network.codable.encodable.league.user.PostLeagueUserRequest;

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
 * Runs the create request only after the upstream result succeeds; an upstream failure is passed
 * on to the same live data without a network call.
 */
public final class PostLeagueUserObserver<T> implements Observer {

    public final LeagueUser user;
    public final Ref.ObjectRef target;

    public PostLeagueUserObserver(LeagueUser user, Ref.ObjectRef target) {
        this.user = user;
        this.target = target;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        // XOR with true negates the check, so any value that is not a Result.Failure counts as
        // success.
        boolean isSuccess = (value instanceof Result.Failure)  ^ true;
        if (isSuccess) {
            // Retrofit client with the session token and request logging
            String token = b.d.a.a.A(SessionPreferences.Companion);
            if (token == null) {
                token = "";
            }
            AuthInterceptor authInterceptor = b.b.a.a.a.b("https://api.backend.example", "baseUrl", token, "token", token);
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(null, 1);
            // The logging interceptor is added at BASIC level along with the auth interceptor.
            OkHttpClient.Builder clientBuilder = b.b.a.a.a.y(loggingInterceptor, HttpLoggingInterceptor.Level.BASIC, authInterceptor, loggingInterceptor);
            Retrofit.Builder retrofitBuilder = b.b.a.a.a.z(new OkHttpClient(clientBuilder), "https://api.backend.example");
            l.g0.a.a converterFactory = l.g0.a.a.c();
            LeagueUserService api = (LeagueUserService) b.b.a.a.a.w(retrofitBuilder.converterFactories, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", LeagueUserService.class,
                    "retrofit.create(LeagueUserService::class.java)");
            // The callback reads target through this observer, so both must refer to the same live
            // data.
            api.createLeagueUser(new PostLeagueUserRequest(user)).enqueue(new PostLeagueUserCallback(this));
        } else if (value instanceof Result.Failure) {
            Throwable throwable = Result.a(value);
            // A failure with no throwable posts nothing.
            if (throwable != null) {
                MutableLiveData liveData = (MutableLiveData) target.element;
                // posts the failure to the live data
                b.b.a.a.a.B(b.e.a.c.a.a0(throwable), liveData);
            }
        }
    }
}
