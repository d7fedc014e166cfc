package app.game.list;

import app.games.model.Game;

/**
 * Callback for game selection in the list.
 */
public interface GameSelectListener {
    /**
     * Called whenever the user selected a new game.
     * @param game the selected game
     */
    void onGameSelected(Game game);
}
