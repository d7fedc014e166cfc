/*
 * Handles a League result for the update screen: a success is logged with its id, and a failure
 * prints its stack trace. The update listener is then told to navigate in both cases, so
 * navigation happens even when the request failed.
 */
package app.league.update;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.games.model.League;

import app.util.Utils;

import d.Result;

public final class LeagueCreatedHandler implements Observer<Result> {
    public final UpdateLeagueViewModel viewModel;

    public LeagueCreatedHandler(UpdateLeagueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        League league;
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            league = (League) value;
            if (league != null) {
                Log.i("Update League", Utils.newBuilder("League ").append(league.id).append(" created").toString());
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                error.printStackTrace();
            }
        }
        UpdateListener updateListener = this.viewModel.listener;
        if (updateListener != null) {
            updateListener.onNavigate();
        }
    }
}
