/*
 * Reports the outcome of joining a league to the view model's listener: a non-null LeagueUser
 * means the join succeeded, and a failure carrying an exception means it failed. A success with a
 * null value reports nothing at all, and while no listener is set neither callback fires.
 */
package app.league.settings;

import androidx.lifecycle.Observer;

import app.games.model.LeagueUser;

import d.Result;

public final class JoinResultHandler implements Observer<Result> {
    public final EditLeagueViewModel viewModel;

    public JoinResultHandler(EditLeagueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        LeagueUser leagueUser = null;
        if (!(value instanceof Result.Failure)) {
            leagueUser = (LeagueUser) value;
            // A null success value is treated as neither outcome.
            if (leagueUser != null) {
                JoinListener listener = this.viewModel.listener;
                if (listener != null) {
                    listener.onJoinSucceeded();
                }
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                // Every error reports a failed join: a ServerException from the server as well as a
                // network or parsing error.
                JoinListener listener = this.viewModel.listener;
                if (listener != null) {
                    listener.onJoinFailed();
                }
            }
        }
    }
}
