package app.league.detail;

import android.util.Log;

import androidx.lifecycle.Observer;

import d.k_2;

public final class LeagueDeleteHandler<T> implements Observer<k_2> {
    public final LeagueDetailViewModel viewModel;

    public LeagueDeleteHandler(LeagueDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        // Anything not wrapped as a k_2.a failure counts as a successful delete, whatever its
        // value.
        if (!(result.n instanceof k_2.a)) {
            DetailListener listener = viewModel.listener;
            if (listener != null) {
                listener.onLeagueDeleted();
            }
        } else {
            // Failures are only logged; the listener hears nothing.
            Log.e("LeagueDetailViewModel", "League user delete failed");
        }
    }
}
