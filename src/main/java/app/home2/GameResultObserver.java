package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import app.games.model.Bet;
import app.games.model.BetDisplay;

/**
 * Wraps a fetched bet together with its game and posts it to the holder's result.
 */
public final class GameResultObserver<T> 
  implements Observer 
{
  public final GameResultHolder holder;

  public GameResultObserver(GameResultHolder holder)
  { super();
    
    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object p1)
  { 
    Object b = ((Result)p1).value;
    // Failures and null values are ignored, so result stays empty and no result text is shown.
    if(!(b instanceof Result.Failure) && b!=null)
    { Bet bt = (Bet)b;
      
      GameResultHolder grh = this.holder;
      
      BetDisplay bdp = new BetDisplay(grh.game, bt);
      
      grh.result.postValue(bdp);
    } // if
  }

} // GameResultObserver
