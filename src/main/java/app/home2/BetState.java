/*
 * Holds one upcoming game's betting data for a row. NextGameObserver fills in the predicted scores
 * and bonus label, and BetStateObserver watches haveBet to redraw the bet button.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;

import app.games.model.Bonus;
import app.games.model.Game;

import java.util.List;

public final class BetState
{
  public final Game game;

  public final List<Bonus> bonuses;
  
  public int homeScore;
  public int awayScore;
  
  public String bonusLabel;
  
  public MutableLiveData<Boolean> haveBet;

  public BetState(Game game, List<Bonus> bonuses)
  {
    this.game = game;
    this.bonuses = bonuses;
    
    // haveBet starts false, so the button shows the bet-now text until a bet is found.
    this.haveBet = new MutableLiveData<>(Boolean.valueOf(false));
  }
} // BetState
