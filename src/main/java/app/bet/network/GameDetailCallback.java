package app.bet.network;

import com.welvenix.welvenix.data.network.codable.decodable.GetGamesResult;

import d.k_2;
import d.w.c.t;

import g.o.q;

import l.a0;
import l.d_2;
import l.f_2;

/**
 * The first step of the game-detail flow: once the game loads, the user's bet is fetched before
 * anything is published.
 */
public final class GameDetailCallback implements f_2<GetGamesResult> {
    public final GameByIdObserver outer;

    @Override
    public void a(d_2<GetGamesResult> call, a0<GetGamesResult> response) {
        if (response != null) {
            GetGamesResult getGamesResult = response.b;
            if (getGamesResult != null) {
                // The game is kept in a holder so the next observer can attach the bet to it.
                t gameHolder = new t<>();
                gameHolder.n = getGamesResult.toGame();
                GameByIdObserver outer = this.outer;
                // Attach the user's bet to the game before publishing it
                outer.repository.getGameSummary(outer.id).f(new GameDetailObserver<>(gameHolder, this));
            }
        }
    }

    @Override
    public void b(d_2<GetGamesResult> call, Throwable th) {
        // A failure to load the game is published at once, and the bet lookup is skipped.
        q liveData = (q) outer.resultHolder.n;
        Object failure = b.e.a.c.a.a0(th);
        liveData.j(new k_2<>(failure));
    }

    public GameDetailCallback(GameByIdObserver gameByIdObserver) {
        this.outer = gameByIdObserver;
    }
}
