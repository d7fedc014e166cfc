package app.home;

import androidx.lifecycle.Observer;

import d.k_2;

import java.util.List;

/**
 * Publishes the loaded list and its size to the home view model.
 */
public final class GamesListHandler<T> implements Observer<k_2> {
    public final HomeViewModel.Loader loader;

    public GamesListHandler(HomeViewModel.Loader loader) {
        this.loader = loader;
    }

    @Override
    public void onChanged(k_2 it) {
        Object t = it.n;
        // A failure becomes null, so earlier values stay on screen.
        List leagues = (List) (t instanceof k_2.a ? null : t);
        if (leagues != null) {
            // Win count is the list size, for example 3 leagues show "3".
            loader.viewModel.winsData.setValue(String.valueOf(leagues.size()));
            loader.viewModel.leagues.setValue(leagues);
        }
    }
}
