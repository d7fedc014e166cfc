package app.home;

import androidx.lifecycle.Observer;

import d.Result;

import java.util.List;

/**
 * Publishes the loaded list and its size to the home view model.
 */
public final class GamesListHandler implements Observer<Result> {
    public final HomeViewModel loader;

    public GamesListHandler(HomeViewModel loader) {
        this.loader = loader;
    }

    @Override
    public void onChanged(Result it) {
        Object t = it.value;
        // A failure becomes null, so earlier values stay on screen.
        List leagues = (List) (t instanceof Result.Failure ? null : t);
        if (leagues != null) {
            // Win count is the list size, for example 3 leagues show "3".
            loader.getWinsData().setValue(String.valueOf(leagues.size()));
            loader.getLeagues().setValue(leagues);
        }
    }
}
