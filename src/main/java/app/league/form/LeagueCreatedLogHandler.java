/*
 * Handles the league creation result: a LeagueUser success is logged with its id, and a failure
 * prints its exception's stack trace. In both cases the form's listener then gets onCreated, so
 * the caller learns the attempt finished even after an error.
 */
package app.league.form;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.games.model.LeagueUser;

import app.util.Utils;

import d.Result;

public final class LeagueCreatedLogHandler implements Observer<Result> {
    public final LeagueFormViewModel viewModel;

    public LeagueCreatedLogHandler(LeagueFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            LeagueUser leagueUser = (LeagueUser) value;
            if (leagueUser != null) {
                Log.i("Update League", Utils.newBuilder("League ").append(leagueUser.id).append(" created").toString());
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                error.printStackTrace();
            }
        }
        // Reached after a success, a failure and a null success value alike.
        CreateListener createListener = this.viewModel.listener;
        if (createListener != null) {
            createListener.onCreated();
        }
    }

}
