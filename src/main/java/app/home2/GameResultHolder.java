package app.home2;

import app.games.model.BetDisplay;
import app.games.model.Game;

/**
 * A game together with the bet result that is loaded for it on demand.
 */
public final class GameResultHolder
{
  public final Game game;
    
  public g.o.q<BetDisplay> result;
  
  public GameResultHolder(Game game)
  {
    super();
    
    this.game = game;
      
    // Starts with no value, so observers fire only after a fetch succeeds.
    this.result = new g.o.q<>();
  }
} // GameResultHolder
