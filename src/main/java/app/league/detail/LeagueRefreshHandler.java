/*
 * Reloads the league on the detail view model whenever a refresh result arrives, success or
 * failure alike.
 */
package app.league.detail;

import androidx.lifecycle.Observer;

import d.Result;

public final class LeagueRefreshHandler<T> implements Observer<Result> {
    public final LeagueDetailViewModel viewModel;

    public LeagueRefreshHandler(LeagueDetailViewModel viewModel, String id) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        this.viewModel.loadLeague();
    }
}
