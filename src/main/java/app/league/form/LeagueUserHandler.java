/*
 * Loads the league user into the form: on success it is kept on the view model and its pseudo
 * fills the pseudo field, while a failure only prints its stack trace and leaves the form as it
 * was.
 */
package app.league.form;

import androidx.lifecycle.Observer;

import app.games.model.LeagueUser;

import d.Result;

public final class LeagueUserHandler implements Observer<Result> {
    public final LeagueFormViewModel viewModel;

    public LeagueUserHandler(LeagueFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            LeagueUser leagueUser = (LeagueUser) value;
            if (leagueUser != null) {
                this.viewModel.leagueUser = leagueUser;
                this.viewModel.pseudo.setValue(leagueUser.pseudo);
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                error.printStackTrace();
            }
        }
    }
}
