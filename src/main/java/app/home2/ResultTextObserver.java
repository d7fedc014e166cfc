package app.home2;

import androidx.lifecycle.Observer;

import android.widget.TextView;

import app.games.model.Bet;
import app.games.model.BetDisplay;

/**
 * Fills the bet score and points text once a BetDisplay arrives.
 */
public final class ResultTextObserver<T> 
  implements Observer 
{
  public final ResultsAdapter.ResultViewHolder holder;

  public ResultTextObserver(ResultsAdapter.ResultViewHolder holder)
  { super();

    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object p1)
  { BetDisplay btd = (BetDisplay)p1;

    TextView stv = this.holder.statusView;
    
    // direct hit emoji
    String firstChar = new String(Character.toChars(0x1F3AF));
    
    Bet bet = btd.bet;
    int scoreA = bet.scoreTeamA;

    bet = btd.bet;
    int scoreB = bet.scoreTeamB;

    // For example, a 2-1 bet shows as "🎯 2 - 1".
    String txt = (firstChar + " " + scoreA + " - " + scoreB); 
    stv.setText(txt);
    
    TextView pv = this.holder.pointsView;
    
    String ptsTxt = btd.label();
    pv.setText(ptsTxt);
  }
} // ResultTextObserver
