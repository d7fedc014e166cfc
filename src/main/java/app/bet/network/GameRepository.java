package app.bet.network;

import androidx.lifecycle.LiveData;

import app.games.model.Bet;
import app.games.model.Game;

import d.k_2;
import d.w.c.t;

import g.o.q;

import j.d0;

import java.util.List;

import l.b0;

/**
 * Entry point that gives each request its own new LiveData; callers must observe the value that is
 * returned.
 */
public final class GameRepository {
    public LiveData<k_2<Game>> getGameById(String id) {
        // Checks that the id is present and makes a holder for the result stream.
        t holder = b.b.a.a.a.v(id, "id");
        holder.n = new q<>();
        // The game request starts only after this prerequisite step reports, through
        // GameByIdObserver.
        b.b.a.a.a.a().f(new GameByIdObserver<>(this, id, holder));
        return (q) holder.n;
    }

    public LiveData<k_2<Bet>> getGameSummary(String id) {
        t holder = b.b.a.a.a.v(id, "id");
        holder.n = new q<>();
        // The bet lookup waits on the same prerequisite step before it queries the user's bet.
        b.b.a.a.a.a().f(new GameSummaryObserver<>(id, holder));
        return (q) holder.n;
    }

    public LiveData<k_2<List<Game>>> getUpcomingGames() {
        // Upcoming games are listed from earliest match date to latest.
        return getGamesByType("upcoming", false);
    }

    /**
     * This call has no auth interceptor, so it is sent without an Authorization header.
     */
    public LiveData<k_2<List<Game>>> getAllGames() {
        t holder = new t<>();
        holder.n = new q<>();
        j.p0.a loggingInterceptor = new j.p0.a(null, 1);
        loggingInterceptor.c(j.p0.a.a_2.BODY);
        d0.a clientBuilder = new d0.a();
        clientBuilder.a(loggingInterceptor);
        b0.b_2 retrofitBuilder = b.b.a.a.a.z(new d0(clientBuilder), "https://api.sports-app.example");
        l.g0.a.a converterFactory = l.g0.a.a.c();
        ((GameService) b.b.a.a.a.w(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", GameService.class,
                "retrofit.create(GameService::class.java)")).getGames().O(new GamesListCallback(holder));
        return (q) holder.n;
    }

    /**
     * When reverse is true, the date-sorted list is published latest first.
     */
    public final LiveData<k_2<List<Game>>> getGamesByType(String type, boolean reverse) {
        t holder = b.b.a.a.a.v(type, "type");
        holder.n = new q<>();
        j.p0.a loggingInterceptor = new j.p0.a(null, 1);
        loggingInterceptor.c(j.p0.a.a_2.BODY);
        d0.a clientBuilder = new d0.a();
        clientBuilder.a(loggingInterceptor);
        b0.b_2 retrofitBuilder = b.b.a.a.a.z(new d0(clientBuilder), "https://api.sports-app.example");
        l.g0.a.a converterFactory = l.g0.a.a.c();
        ((GameService) b.b.a.a.a.w(retrofitBuilder.d_5, converterFactory, retrofitBuilder, "Retrofit.Builder()\n     \u2026e())\n            .build()", GameService.class,
                "retrofit.create(GameService::class.java)")).getGamesByType(type)
                .O(new FilteredGamesCallback(reverse, holder));
        return (q) holder.n;
    }

    public LiveData<k_2<List<Game>>> getResultGames() {
        // Result games come newest first, for example matches on the 3rd, 2nd and 1st in that
        // order.
        return getGamesByType("result", true);
    }
}
