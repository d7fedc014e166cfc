package app.home2;

import android.icu.text.MessageFormat;

import app.games.model.League;
import app.games.model.LeagueUser;

import java.util.Iterator;
import java.util.Locale;

/**
 * League row that shows where the current user stands in the league.
 */
public final class LeaguePositionItem extends LeagueItemBase
{
  public League league;

  public LeaguePositionItem(League league)
  { super();
    
    this.league = league;
  }
  
  public final String formatPosition()
  { int i = 0;
    // The position is the user's index in leaguesUsers, so the list order must already be the
    // ranking.
    Iterator users = this.league.leaguesUsers.iterator();
    
    // index of the current user, -1 when absent
    boolean found = false;
    while(users.hasNext())
    { LeagueUser leagueUser = (LeagueUser)users.next();

      boolean isMe = leagueUser.isMe;
      if(isMe)
      { found = true;
        break;
      } // if
      
      i++;
    } // while
    
    // With no isMe entry the index becomes -1, so position is 0 and the result is the ordinal of 0.
    if(!found)
    { i = -1;
    } // if
    
    int position = i + 1;
    Integer[] formatArgs = new Integer[]{ Integer.valueOf(position) };
    
    // Uses the ICU ordinal format in the default locale, for example index 2 gives "3rd" in
    // English.
    MessageFormat format = new MessageFormat("{0,ordinal}", Locale.getDefault());
    
    String ordinal = format.format(formatArgs);
    
    return ordinal;
  }
  public League getLeague() { return this.league; }
} // LeaguePositionItem
