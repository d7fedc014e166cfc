package app.home2;

import androidx.lifecycle.Observer;
import d.Result;
import kotlin.jvm.internal.Intrinsics;

import app.games.model.Bet;
import app.games.model.Bonus;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Copies the user's existing bet for a game into BetState and then signals haveBet.
 */
public final class NextGameObserver<T> 
  implements Observer 
{
  public final BetState state;
    
  public NextGameObserver(BetState state)
  { super();
    
    this.state = state;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;

    if( !(f instanceof Result.Failure) && f!=null)
    { Bet bet = (Bet)f;
        
      BetState betSt = this.state;
      betSt.homeScore = bet.scoreTeamA;
      betSt.awayScore = bet.scoreTeamB;
        
      // Cleared first so that a bet without a bonus never keeps the label from an earlier bet.
      betSt.bonusLabel = null;
        
      Bonus obj = bet.bonus;
      if(obj!=null)
      { List bonuses = betSt.bonuses;
        Iterator iterator = bonuses.iterator();
        Bonus obj2;
        // Finds the first bonus whose id equals the bet's bonus id. It throws if state.bonuses has
        // no match, so that list must contain every bonus a bet can carry.
        while(true)
        { if(!iterator.hasNext())
          { throw new NoSuchElementException("Collection contains no element matching the predicate.");
          } // if
               
          obj2 = (Bonus)iterator.next();
          String id = obj2.id;
            
          obj = bet.bonus;
          String betBonusId;
          if(obj!=null)
          { betBonusId = obj.id;
          } else
          {
            betBonusId = null;
          } // if/else
            
          if(Intrinsics.areEqual(id, betBonusId))
          {
            break;
          }
        }// while
        
        String label = obj2.symbol();
        betSt.bonusLabel = label;
      } // if
      
      // haveBet is set last, so that observers read scores and label that are already updated.
      BetState st = this.state;

      // A bet with a null id counts as no bet.
      boolean betExists = bet.id != null;
      
      Boolean hasBet = Boolean.valueOf(betExists);
           
      st.haveBet.postValue(hasBet);
    } // if
  }
} // NextGameObserver
