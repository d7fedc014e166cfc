/*
 * Watches the stored bet of one schedule game and, once a bet arrives, attaches it to that game
 * and publishes a new BetDisplay for the list item. First the bet's bonus is swapped for the
 * instance with the same id from the game's available bonuses, so the displayed bet points at an
 * object from that list.
 */
package app.game.list;

import androidx.lifecycle.Observer;

import app.games.model.Bet;

import app.games.model.BetDisplay;

import app.games.model.Bonus;

import app.games.model.Game;

import d.Result;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class GameSelectHandler implements Observer<Result> {
    public final BonusGame bonusGame;

    public GameSelectHandler(BonusGame bonusGame) {
        this.bonusGame = bonusGame;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        // A failure or a null bet leaves the game and its display untouched.
        if (!(value instanceof Result.Failure)) {
            Bet bet = (Bet) value;
            if (bet != null) {
                if (bet.bonus != null) {
                    // Replace the bet bonus with the matching instance of the available bonuses.
                    Iterator<Bonus> iterator = this.bonusGame.bonuses.iterator();
                    Bonus bonus;
                    String id;
                    Bonus betBonus;
                    // Walks the available bonuses until one has the bet bonus's id; with bonuses
                    // of ids a and b and a bet bonus of id b, the loop stops on the second and
                    // bonus holds it.
                    do {
                        if (!iterator.hasNext()) {
                            // When no available bonus matches, the bet keeps its own bonus.
                            bonus = bet.bonus;
                            break;
                        }
                        bonus = iterator.next();
                        id = bonus.id;
                        betBonus = bet.bonus;
                    } while (!Intrinsics.areEqual(id, betBonus != null ? betBonus.id : null));
                    bet.bonus = bonus;
                }
                Game game = this.bonusGame.game;
                game.bet = bet;
                this.bonusGame.betDisplay.setValue(new BetDisplay(game, bet));
            }
        }
    }
}
