package app.home;

import androidx.lifecycle.Observer;

import d.k_2;

/**
 * Reloads the home screen on every change, whatever the result.
 */
public final class GamesRefreshHandler<T> implements Observer<k_2> {
    public final HomeViewModel viewModel;

    public GamesRefreshHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        this.viewModel.loadHome();
    }
}
