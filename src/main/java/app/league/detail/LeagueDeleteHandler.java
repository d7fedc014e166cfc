/*
 * Tells the detail listener the league was deleted when the result is not a failure, and logs an
 * error otherwise; without a listener a success goes unreported.
 */
package app.league.detail;

import android.util.Log;

import androidx.lifecycle.Observer;

import d.Result;

public final class LeagueDeleteHandler<T> implements Observer<Result> {
    public final LeagueDetailViewModel viewModel;

    public LeagueDeleteHandler(LeagueDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        // Anything not wrapped as a Result.Failure counts as a successful delete, whatever its
        // value.
        if (!(result.value instanceof Result.Failure)) {
            DetailListener listener = viewModel.listener;
            if (listener != null) {
                listener.onLeagueDeleted();
            }
        } else {
            Log.e("LeagueDetailViewModel", "League user delete failed");
        }
    }
}
