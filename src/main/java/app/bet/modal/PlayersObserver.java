/*
 * Handles a fetched User result. On success it stores the user on the BonusViewModel, swaps the
 * game's bet bonus for the matching instance from the user's own bonus list, and publishes that
 * bonus's symbol to selectedBonusText. It reads the game that StepObserver stored earlier, so a
 * bonus is relinked only when a game with a bet is already present. A failure or a null user
 * leaves the view model untouched.
 */
package app.bet.modal;

import androidx.lifecycle.Observer;

import app.games.model.Bet;
import app.games.model.Bonus;
import app.games.model.Game;
import app.games.model.User;

import d.Result;

import kotlin.jvm.internal.Intrinsics;

public final class PlayersObserver<T> implements Observer {
    public final BonusViewModel viewModel;

    public PlayersObserver(BonusViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object t) {
        // Result holds either the User or a Result.Failure, and the cast to User happens only on
        // the non-failure branch.
        Object value = ((Result) t).value;
        boolean failed = value instanceof Result.Failure;
        User user = (User) (failed ? null : value);
        if (user != null) {
            this.viewModel.user = user;
            Game game = this.viewModel.game;
            Bet bet = null;
            if (game != null) {
                bet = game.getBet();
            }
            if (bet != null) {
                // replace the bet's bonus with the user's bonus that has the same id
                bet.setBonus(user.getBonuses().stream()
                        .filter(bonus -> {
                            // Matching re-reads the game's bonus id on each element; a bet
                            // with no bonus matches only a user bonus whose id is null.
                            Game current = this.viewModel.game;
                            Bet currentBet = current == null ? null : current.getBet();
                            Bonus currentBonus = currentBet == null ? null : currentBet.getBonus();
                            return Intrinsics.areEqual(bonus.getId(), currentBonus == null ? null : currentBonus.getId());
                        })
                        .findFirst().orElse(null));
            }
            // The game is read again after setBonus, so when no user bonus matched, orElse(null)
            // has cleared the bonus and the label is set to null.
            game = this.viewModel.game;
            bet = game == null ? null : game.getBet();
            Bonus bonus = bet == null ? null : bet.getBonus();
            String symbol = bonus == null ? null : bonus.symbol();
            this.viewModel.selectedBonusText.setValue(symbol);
        }
    }
}
