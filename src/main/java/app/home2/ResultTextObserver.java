/*
 * Renders a BetDisplay into a result row. The status line shows a target emoji followed by the
 * bet's two scores, and the points line shows the display's label.
 */
package app.home2;

import androidx.lifecycle.Observer;

import android.widget.TextView;

import app.games.model.Bet;
import app.games.model.BetDisplay;

public final class ResultTextObserver<T> 
  implements Observer 
{
  public final ResultsAdapter.ResultViewHolder holder;

  public ResultTextObserver(ResultsAdapter.ResultViewHolder holder)
  { super();

    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object value)
  { BetDisplay display = (BetDisplay)value;

    TextView statusView = this.holder.statusView;
    
    // direct hit emoji
    String directHit = new String(Character.toChars(0x1F3AF));
    
    Bet bet = display.bet;
    int scoreA = bet.scoreTeamA;

    int scoreB = bet.scoreTeamB;

    // For a bet of 2 and 1, the status reads the emoji, then " 2 - 1".
    String statusText = (directHit + " " + scoreA + " - " + scoreB); 
    statusView.setText(statusText);
    
    TextView pointsView = this.holder.pointsView;
    
    // The points text comes entirely from BetDisplay.label, which was built from the same game and
    // bet.
    String pointsText = display.label();
    pointsView.setText(pointsText);
  }
} // ResultTextObserver
