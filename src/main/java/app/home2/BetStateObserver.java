/*
 * Sets the text of a row's bet button whenever the BetState's haveBet changes. With a bet, the
 * button shows the stored scores, plus the bonus label when one is set. Without a bet, it shows
 * the bet-now string. The scores and label are read from the state at that moment, so they must be
 * written before haveBet is posted, which is the order NextGameObserver uses.
 */
package app.home2;

import androidx.lifecycle.Observer;

import android.content.Context;
import android.widget.TextView;

import com.welvenix.welvenix.R;

public final class BetStateObserver<T> 
  implements Observer 
{
  public final BetState state;
  public final NextGamesAdapter.NextGameViewHolder holder;
    
  public BetStateObserver(BetState state, NextGamesAdapter.NextGameViewHolder holder)
  { super();

    this.state = state;

    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object value)
  { Boolean haveBet = (Boolean)value;
        
    if(haveBet.booleanValue())
    { TextView button;
      String bonusLabel = this.state.bonusLabel;
        
      String buttonText;
      
      int homeScore = this.state.homeScore; 
      int awayScore = this.state.awayScore;
        
      // A null label picks the two-argument update_bet format. Otherwise update_bet_with_bonus
      // gets the label as a third argument, e.g. scores 2 and 1 with a label give the arguments
      // (2, 1, label).
      if(bonusLabel == null)
      {
        button = this.holder.betButton;
        
        Context context = this.holder.itemView.getContext();
        
        Object[] formatArgs = new Object[]{
            Integer.valueOf(homeScore),
            Integer.valueOf(awayScore)
        };
        
        buttonText = context.getString(R.string.update_bet, formatArgs);
      } 
      else
      { 
        button = this.holder.betButton;
        
        Context context = this.holder.itemView.getContext();
        
        Object[] formatArgs  = new Object[]{
             Integer.valueOf(homeScore), 
             Integer.valueOf(awayScore), 
             bonusLabel
        };
        
        buttonText = context.getString(R.string.update_bet_with_bonus, formatArgs);
      } // if/else
      
           
      button.setText(buttonText);
    }
    else
    { 
      TextView button = this.holder.betButton;
      
      // With no bet, the fixed bet_now resource replaces any score text from an earlier bet.
      button.setText(R.string.bet_now);
      
    } // if/else
  }
} // BetStateObserver
