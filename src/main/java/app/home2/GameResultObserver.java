/*
 * Turns a successful Bet from a game summary Result into a BetDisplay for the holder's game and
 * posts it to the holder's result LiveData. Failures and null values post nothing.
 */
package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import app.games.model.Bet;
import app.games.model.BetDisplay;

public final class GameResultObserver<T> 
  implements Observer 
{
  public final GameResultHolder holder;

  public GameResultObserver(GameResultHolder holder)
  { super();
    
    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object result)
  { 
    Object value = ((Result)result).value;
    if(!(value instanceof Result.Failure) && value!=null)
    { Bet bet = (Bet)value;
      
      BetDisplay display = new BetDisplay(this.holder.game, bet);
      
      // postValue can be called from any thread; observers receive the value on the main thread.
      this.holder.result.postValue(display);
    } // if
  }

} // GameResultObserver
