/*
 * Reloads the whole home screen on every refresh result, success or failure alike.
 */
package app.home;

import androidx.lifecycle.Observer;

import d.Result;

public final class GamesRefreshHandler implements Observer<Result> {
    public final HomeViewModel viewModel;

    public GamesRefreshHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        this.viewModel.loadHome();
    }
}
