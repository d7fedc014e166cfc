package app.league.form;

import androidx.lifecycle.Observer;

import app.games.model.LeagueUser;

import d.k_2;

/**
 * Stores the loaded league user in the form view model.
 */
public final class LeagueUserHandler<T> implements Observer<k_2> {
    public final LeagueFormViewModel viewModel;

    public LeagueUserHandler(LeagueFormViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        Object value = result.n;
        if (!(value instanceof k_2.a)) {
            LeagueUser leagueUser = (LeagueUser) value;
            if (leagueUser != null) {
                // The league user is kept in the field named league.
                this.viewModel.league = leagueUser;
                // Its pseudo is published through errorMessage.
                this.viewModel.errorMessage.setValue(leagueUser.pseudo);
            }
        } else if (value instanceof k_2.a) {
            // On failure the previous values stay and the error is only printed.
            Throwable th = k_2.a(value);
            if (th != null) {
                th.printStackTrace();
            }
        }
    }
}
