package app.bet.network;

import app.games.model.Bet;
import app.games.model.Game;

import d.k_2;
import d.w.c.t;

import g.o.q;
import g.o.r;

/**
 * Joins the loaded game with the user's bet and publishes the game in every case.
 */
public final class GameDetailObserver<T> implements r {
    public final t holder;
    public final GameDetailCallback callback;

    @Override
    public void a(Object obj) {
        k_2 result = (k_2) obj;
        if (result != null) {
            Object value = result.n;
            // A failed bet lookup counts as no bet, so the game is still shown.
            Bet bet = (Bet) (value instanceof k_2.a ? null : value);
            if (bet != null) {
                ((Game) this.holder.n).bet = bet;
            }
        }
        Game game = (Game) this.holder.n;
        Bet gameBet = game.bet;
        // The bet is linked back to its game through the game's id.
        if (gameBet != null) {
            gameBet.gameId = game.id;
        }
        ((q) this.callback.outer.resultHolder.n).j(new k_2<>(game));
    }

    public GameDetailObserver(t gameHolder, GameDetailCallback gameDetailCallback) {
        this.holder = gameHolder;
        this.callback = gameDetailCallback;
    }
}
