/*
 * Copies the user's existing bet for a game into the row's BetState. It sets the scores, then the
 * symbol of the matching bonus, and last haveBet, which makes BetStateObserver redraw the button.
 * Failed or null results leave the state untouched.
 */
package app.home2;

import androidx.lifecycle.Observer;
import d.Result;
import kotlin.jvm.internal.Intrinsics;

import app.games.model.Bet;
import app.games.model.Bonus;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class NextGameObserver<T> 
  implements Observer 
{
  public final BetState state;
    
  public NextGameObserver(BetState state)
  { super();
    
    this.state = state;
  }
  
  @Override
  public void onChanged(Object result)
  { Object value = ((Result)result).value;

    if( !(value instanceof Result.Failure) && value!=null)
    { Bet bet = (Bet)value;
        
      BetState betState = this.state;
      betState.homeScore = bet.scoreTeamA;
      betState.awayScore = bet.scoreTeamB;
        
      // Cleared first so that a bet without a bonus does not keep the label from an earlier bet.
      betState.bonusLabel = null;
        
      Bonus betBonus = bet.bonus;
      if(betBonus!=null)
      { List bonuses = betState.bonuses;
        Iterator iterator = bonuses.iterator();
        Bonus bonus;
        // Linear search of the state's bonus list for the entry whose id equals the bet's bonus
        // id. If no entry matches, the loop ends by throwing NoSuchElementException.
        while(true)
        { if(!iterator.hasNext())
          { throw new NoSuchElementException("Collection contains no element matching the predicate.");
          } // if
               
          bonus = (Bonus)iterator.next();
          String id = bonus.id;
            
          betBonus = bet.bonus;
          String betBonusId;
          if(betBonus!=null)
          { betBonusId = betBonus.id;
          } else
          {
            betBonusId = null;
          } // if/else
            
          // areEqual treats two null ids as equal, so a bonus with a null id matches a bet bonus
          // whose id is null.
          if(Intrinsics.areEqual(id, betBonusId))
          {
            break;
          }
        }// while
        
        String label = bonus.symbol();
        betState.bonusLabel = label;
      } // if
      

      // haveBet depends only on whether the bet has an id, so a Bet without an id reports no bet
      // even though its scores were copied.
      boolean betExists = bet.id != null;
      
      Boolean hasBet = Boolean.valueOf(betExists);
           
      // Posted last because BetStateObserver reads the scores and label as soon as haveBet
      // changes.
      betState.haveBet.postValue(hasBet);
    } // if
  }
} // NextGameObserver
