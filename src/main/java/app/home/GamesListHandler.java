/*
 * Publishes a loaded league list to the home view model, its size as text for the count and the
 * list itself; a failure or a null list changes nothing.
 */
package app.home;

import androidx.lifecycle.Observer;

import d.Result;

import java.util.List;

public final class GamesListHandler implements Observer<Result> {
    public final HomeViewModel viewModel;

    public GamesListHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        List leagues = (List) (value instanceof Result.Failure ? null : value);
        if (leagues != null) {
            // The league count is the list size, for example 3 leagues show "3".
            viewModel.getLeagueCountData().setValue(String.valueOf(leagues.size()));
            viewModel.getLeagues().setValue(leagues);
        }
    }
}
