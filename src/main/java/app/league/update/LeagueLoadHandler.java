package app.league.update;

import androidx.lifecycle.Observer;

import app.games.model.League;

import d.k_2;

/**
 * Copies a loaded league into the edit form's observable fields.
 */
public final class LeagueLoadHandler<T> implements Observer<k_2> {
    public final UpdateLeagueViewModel viewModel;

    public LeagueLoadHandler(UpdateLeagueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        League league;
        Object value = result.n;
        if (!(value instanceof k_2.a)) {
            league = (League) value;
            if (league != null) {
                // The league is stored first because the following lines read it back from the
                // view model.
                this.viewModel.league = league;
                this.viewModel.nameText.setValue(league.name);
                this.viewModel.priceText.setValue(this.viewModel.league.price);
                // Only private leagues may be updated.
                this.viewModel.canUpdate.setValue(this.viewModel.league.isPrivate);
                this.viewModel.inviteCode.setValue(this.viewModel.league.password);
            }
        } else if (value instanceof k_2.a) {
            // Failures leave the form values unchanged and are only printed.
            Throwable th = k_2.a(value);
            if (th != null) {
                th.printStackTrace();
            }
        }
    }
}
