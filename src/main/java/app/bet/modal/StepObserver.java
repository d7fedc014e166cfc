/*
 * Handles a loaded Game result. On success it stores the game on the BonusViewModel and fills the
 * view model's LiveData fields: the step label, group, date, hour, team flags and names, and the
 * three odds as strings. If the game has a bet, it pushes the current scores and refreshes the
 * score buttons. It then refreshes the session and chains a PlayersObserver, which resolves the
 * bonus label against the game stored here. A failure only prints its stack trace.
 */
package app.bet.modal;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.extensions.SessionPrefs;
import app.games.model.Bet;
import app.games.model.Game;
import app.games.model.User;
import app.league.network2.SessionObserver;
import app.util.Utils;

import com.welvenix.welvenix.R;

import d.Result;

public final class StepObserver<T> implements Observer {
    public final BonusViewModel viewModel;

    public StepObserver(BonusViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Object t) {
        Object value = ((Result) t).value;
        if (!(value instanceof Result.Failure)) {
            // The game is stored before the null check, so a successful null result clears any
            // earlier game.
            this.viewModel.game = (Game) value;
            final Game game = this.viewModel.game;
            if (game != null) {
                // Step ordinal 0 maps to the pool label; every other step shows the finale phase
                // label.
                this.viewModel.stepType.setValue(game.getStep().ordinal() != 0 ? R.string.step_finale_phase : R.string.step_pool);
                this.viewModel.groupName.setValue(SessionPrefs.groupNameRes(game));
                this.viewModel.date.setValue(SessionPrefs.formatDate(game));
                this.viewModel.hour.setValue(SessionPrefs.formatHour(game));
                this.viewModel.teamAFlag.setValue(game.teamA.flag);
                this.viewModel.teamAName.setValue(game.teamA.name);
                this.viewModel.teamBFlag.setValue(game.teamB.flag);
                this.viewModel.teamBName.setValue(game.teamB.name);
                this.viewModel.oddTeamA.setValue(String.valueOf(game.getOddsVictoryA()));
                this.viewModel.oddDraw.setValue(String.valueOf(game.getOddsDraw()));
                this.viewModel.oddTeamB.setValue(String.valueOf(game.getOddsVictoryB()));
                final Bet bet = game.getBet();
                if (bet != null) {
                    this.viewModel.scoreTeamAText.setValue(String.valueOf(bet.getScoreTeamA()));
                    this.viewModel.scoreTeamBText.setValue(String.valueOf(bet.getScoreTeamB()));
                    this.viewModel.updateTeamAButtons();
                    this.viewModel.updateTeamBButtons();
                }
                // playerRequest goes to SessionObserver and is observed by PlayersObserver;
                // observeForever registrations have no lifecycle owner, and each game change adds
                // a new pair.
                final MutableLiveData<Result<User>> playerRequest = new MutableLiveData<Result<User>>();
                Utils.refreshSession().observeForever(new SessionObserver<User>(playerRequest));
                playerRequest.observeForever(new PlayersObserver<User>(this.viewModel));
            }
        } else {
            Throwable e = Result.exceptionOrNull(value);
            if (e != null) {
                e.printStackTrace();
            }
        }
    }
}
