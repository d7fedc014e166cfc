package app.home2;

import app.games.model.Bet;
import app.games.model.BetDisplay;

/**
 * Wraps a fetched bet together with its game and posts it to the holder's result.
 */
public final class GameResultObserver<T> 
  implements g.o.r 
{
  public final GameResultHolder holder;

  public GameResultObserver(GameResultHolder holder)
  { super();
    
    this.holder = holder;
  }
  
  @Override
  public void a(Object p1)
  { 
    Object b = ((d.k_2)p1).n;
    // Failures and null values are ignored, so result stays empty and no result text is shown.
    if(!(b instanceof d.k_2.a) && b!=null)
    { Bet bt = (Bet)b;
      
      GameResultHolder grh = this.holder;
      
      BetDisplay bdp = new BetDisplay(grh.game, bt);
      
      grh.result.j(bdp);
    } // if
  }

} // GameResultObserver
