package app.game.detail;

import androidx.lifecycle.Observer;

import app.games.model.User;

import d.k_2;

/**
 * Loads the user into the game detail form and revalidates it.
 */
public final class SessionHandler<T> implements Observer<k_2> {
    public final GameDetailViewModel viewModel;

    public SessionHandler(GameDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(k_2 result) {
        Object value = result.n;
        User user = (User) (value instanceof k_2.a ? null : value);
        if (user != null) {
            this.viewModel.form = user;
            this.viewModel.title.setValue(user.name);
            // Validation runs after the form and title are set, so it sees the new user.
            this.viewModel.validateTeamName();
        }
    }
}
