package app.home2;

import androidx.lifecycle.Observer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvenix.welvenix.R;

/**
 * Rewrites the bet button text whenever haveBet changes.
 */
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
        
      // Without a bonus the string takes the two scores; with one it also takes the bonus symbol
      // as a third argument.
      if(bonusLabel == null)
      { NextGamesAdapter.NextGameViewHolder viewHolder = this.holder;
        button = viewHolder.betButton;
        
        View itemView = this.holder.itemView;
        
        Context context = itemView.getContext();
        
        int stringId = R.string.update_bet;
        Object[] formatArgs = new Object[]{
            Integer.valueOf(homeScore),
            Integer.valueOf(awayScore)
        };
        
        // The format arguments must match the placeholders in R.string.update_bet, for example 2
        // and 1.
        buttonText = context.getString(stringId, formatArgs);
      } 
      else
      { 
        NextGamesAdapter.NextGameViewHolder viewHolder = this.holder;
        button = viewHolder.betButton;
        
        View itemView = this.holder.itemView;
        
        Context context = itemView.getContext();
        
        int stringId = R.string.update_bet_with_bonus;
        String bonusLabel2 = this.state.bonusLabel;
        Object[] formatArgs  = new Object[]{
             Integer.valueOf(homeScore), 
             Integer.valueOf(awayScore), 
             bonusLabel2
        };
        
        buttonText = context.getString(stringId, formatArgs);
      } // if/else
      
           
      button.setText(buttonText);
    }
    else
    { 
      NextGamesAdapter.NextGameViewHolder viewHolder = this.holder;
      TextView button = viewHolder.betButton;
      
      button.setText(R.string.bet_now);
      
    } // if/else
  }
} // BetStateObserver
