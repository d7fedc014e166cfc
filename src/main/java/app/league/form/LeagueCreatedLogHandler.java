package app.league.form;

import android.util.Log;

import androidx.lifecycle.Observer;

import app.games.model.LeagueUser;

import app.util.Utils;

import d.k_2;

/**
 * Logs creation of a league user, then notifies the create listener.
 */
public final class LeagueCreatedLogHandler<T> implements Observer<k_2> {
    public final LeagueFormViewModel viewModel;

    public LeagueCreatedLogHandler(LeagueFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        Object value = result.n;
        if (!(value instanceof k_2.a)) {
            LeagueUser leagueUser2 = (LeagueUser) value;
            if (leagueUser2 != null) {
                Log.i("Update League", Utils.newBuilder("League ").append(leagueUser2.id).append(" created").toString());
            }
        } else if (value instanceof k_2.a) {
            Throwable th = k_2.a(value);
            if (th != null) {
                th.printStackTrace();
            }
        }
        // The listener fires even when creation failed, so callers cannot tell the outcome here.
        CreateListener createListener = this.viewModel.editor;
        if (createListener != null) {
            createListener.onCreated();
        }
    }

}
