/*
 * Pairs a finished game with a LiveData. GameResultObserver fills that LiveData with a BetDisplay,
 * and ResultTextObserver renders it.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;

import app.games.model.BetDisplay;
import app.games.model.Game;

public final class GameResultHolder
{
  public final Game game;
    
  public MutableLiveData<BetDisplay> result;
  
  public GameResultHolder(Game game)
  {
    super();
    
    this.game = game;
      
    this.result = new MutableLiveData<>();
  }
} // GameResultHolder
