package app.game.detail;

import androidx.lifecycle.Observer;

import app.games.model.User;

import d.Result;

/**
 * Loads the user into the game detail form and revalidates it.
 */
public final class SessionHandler implements Observer<Result> {
    public final GameDetailViewModel viewModel;

    public SessionHandler(GameDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        User user = (User) (value instanceof Result.Failure ? null : value);
        if (user != null) {
            this.viewModel.form = user;
            this.viewModel.userName.setValue(user.userName);
            // Validation runs after the form and userName are set, so it sees the new user.
            this.viewModel.validateUsername();
        }
    }
}
