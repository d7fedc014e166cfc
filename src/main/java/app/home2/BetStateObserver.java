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
  public void onChanged(Object p1)
  { Boolean haveBet = (Boolean)p1;
        
    if(haveBet.booleanValue())
    { TextView btn;
      String bonusLabel = this.state.bonusLabel;
        
      String btnStr2;
      
      int reg3 = this.state.homeScore; 
      int reg4 = this.state.awayScore;
        
      // Without a bonus the string takes the two scores; with one it also takes the bonus symbol
      // as a third argument.
      if(bonusLabel == null)
      { NextGamesAdapter.NextGameViewHolder ngvh = this.holder;
        btn = ngvh.betButton;
        
        View iv = this.holder.itemView;
        
        Context ct = iv.getContext();
        
        int idStr2 = R.string.update_bet;
        Object[] garBf = new Object[]{
            Integer.valueOf(reg3),
            Integer.valueOf(reg4)
        };
        
        // The format arguments must match the placeholders in R.string.update_bet, for example 2
        // and 1.
        btnStr2 = ct.getString(idStr2, garBf);
      } 
      else
      { 
        NextGamesAdapter.NextGameViewHolder ngvh = this.holder;
        btn = ngvh.betButton;
        
        View bbn = this.holder.itemView;
        
        Context ctx = bbn.getContext();
        
        int idStr = R.string.update_bet_with_bonus;
        String bonusLabel2 = this.state.bonusLabel;
        Object[] garBf  = new Object[]{
             Integer.valueOf(reg3), 
             Integer.valueOf(reg4), 
             bonusLabel2
        };
        
        btnStr2 = ctx.getString(idStr, garBf);
      } // if/else
      
           
      btn.setText(btnStr2);
    }
    else
    { 
      NextGamesAdapter.NextGameViewHolder ngvh = this.holder;
      TextView btn = ngvh.betButton;
      
      btn.setText(R.string.bet_now);
      
    } // if/else
  }
} // BetStateObserver
