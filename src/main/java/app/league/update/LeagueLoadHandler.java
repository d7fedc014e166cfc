/*
 * Fills the update form from a loaded league. The league is stored on the view model, then its
 * name, price, privacy flag and password go into the matching live fields. Storing comes first
 * because the later setValue calls read the league back from the view model; reordered, they would
 * read the previous league. A failure only prints its stack trace.
 */
package app.league.update;

import androidx.lifecycle.Observer;

import app.games.model.League;

import d.Result;

public final class LeagueLoadHandler implements Observer<Result> {
    public final UpdateLeagueViewModel viewModel;

    public LeagueLoadHandler(UpdateLeagueViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        League league;
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            league = (League) value;
            if (league != null) {
                this.viewModel.league = league;
                this.viewModel.nameText.setValue(league.name);
                this.viewModel.priceText.setValue(this.viewModel.league.price);
                this.viewModel.isPrivate.setValue(this.viewModel.league.isPrivate);
                this.viewModel.password.setValue(this.viewModel.league.password);
            }
        } else if (value instanceof Result.Failure) {
            Throwable error = Result.exceptionOrNull(value);
            if (error != null) {
                error.printStackTrace();
            }
        }
    }
}
