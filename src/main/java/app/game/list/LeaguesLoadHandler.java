/*
 * Stores the user's bonuses on the list view model, or an empty list on failure, then subscribes a
 * ScheduleGroupHandler to all games. The bonuses are set before subscribing because that handler
 * reads them for every game and throws if they were never set.
 */
package app.game.list;

import androidx.lifecycle.Observer;

import app.bet.network.GameRepository;

import app.games.model.User;

import d.Result;

import java.util.ArrayList;

public final class LeaguesLoadHandler implements Observer<Result> {
    public final GameListViewModel viewModel;

    public LeaguesLoadHandler(GameListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onChanged(Result result) {
        Object value = result.value;
        if (!(value instanceof Result.Failure)) {
            User user = (User) value;
            if (user != null) {
                this.viewModel.bonus = user.bonus;
            }
        } else if (value instanceof Result.Failure) {
            this.viewModel.bonus = new ArrayList();
        }

        GameRepository repository = new GameRepository();
        repository.getAllGames().observeForever(new ScheduleGroupHandler(viewModel));
    }
}
