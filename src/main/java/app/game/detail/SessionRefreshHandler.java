package app.game.detail;

import androidx.lifecycle.Observer;

import d.k_2;

/**
 * Notifies the session listener on every change, success or failure.
 */
public final class SessionRefreshHandler<T> implements Observer<k_2> {
    public final GameDetailViewModel viewModel;

    public SessionRefreshHandler(GameDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        SessionListener sessionListener = this.viewModel.callback;
        if (sessionListener != null) {
            sessionListener.onSessionRefreshed();
        }
    }
}
