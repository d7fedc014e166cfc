package app.league.detail;

import androidx.lifecycle.Observer;

import d.k_2;

/**
 * Reloads the league whenever the observed result changes, success or failure.
 */
public final class LeagueRefreshHandler<T> implements Observer<k_2> {
    public final LeagueDetailViewModel viewModel;

    /**
     * The id argument is not kept.
     */
    public LeagueRefreshHandler(LeagueDetailViewModel viewModel, String id) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        this.viewModel.loadLeague();
    }
}
