/*
 * Passes a session refresh result on to the view model's listener whatever the result holds,
 * success or failure; nothing fires while no listener is set.
 */
package app.game.detail;

import androidx.lifecycle.Observer;

import d.Result;

public final class SessionRefreshHandler implements Observer<Result> {
    public final GameDetailViewModel viewModel;

    public SessionRefreshHandler(GameDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        SessionListener sessionListener = this.viewModel.callback;
        if (sessionListener != null) {
            sessionListener.onSessionRefreshed();
        }
    }
}
