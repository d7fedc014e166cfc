/*
 * Last step of loading one game: it copies the user's bet into the held Game when a successful
 * non-null Bet arrives, then posts the game on the original caller's LiveData. A failed or null
 * bet Result leaves the bet as toGame set it, and every bet emission posts the game again.
 */
package app.bet.network;

import app.games.model.Bet;
import app.games.model.Game;

import d.Result;
import kotlin.jvm.internal.Ref;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public final class GameDetailObserver<T> implements Observer {
    public final Ref.ObjectRef gameHolder;
    public final GameDetailCallback callback;

    @Override
    public void onChanged(Object obj) {
        Result result = (Result) obj;
        if (result != null) {
            Object value = result.value;
            Bet bet = (Bet) (value instanceof Result.Failure ? null : value);
            if (bet != null) {
                ((Game) this.gameHolder.element).bet = bet;
            }
        }
        Game game = (Game) this.gameHolder.element;
        Bet gameBet = game.bet;
        // Stamps the bet with this game's id, including the empty Bet that GameSummaryObserver
        // posts when there is no session.
        if (gameBet != null) {
            gameBet.gameId = game.id;
        }
        ((MutableLiveData) this.callback.observer.resultHolder.element).postValue(new Result<>(game));
    }

    public GameDetailObserver(Ref.ObjectRef gameHolder, GameDetailCallback gameDetailCallback) {
        this.gameHolder = gameHolder;
        this.callback = gameDetailCallback;
    }
}
