/*
 * Receives the game whose bet button was tapped in a NextGamesAdapter row.
 */
package app.home2;

import app.games.model.Game;

public abstract interface OnBetClickListener
{
  public abstract void onBetClick(Game game);
}
