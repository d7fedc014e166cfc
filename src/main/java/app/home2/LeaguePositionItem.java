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
    Iterator all = this.league.leaguesUsers.iterator();
    
    // index of the current user, -1 when absent
    boolean gottaMe = false;
    while(all.hasNext())
    { LeagueUser lu = (LeagueUser)all.next();

      boolean usr = lu.isMe;
      if(usr)
      { gottaMe = true;
        break;
      } // if
      
      i++;
    } // while
    
    // With no isMe entry the index becomes -1, so pv is 0 and the result is the ordinal of 0.
    if(!gottaMe)
    { i = -1;
    } // if
    
    int pv = i + 1;
    Integer[] vls = new Integer[]{ Integer.valueOf(pv) };
    
    // Uses the ICU ordinal format in the default locale, for example index 2 gives "3rd" in
    // English.
    MessageFormat mf = new MessageFormat("{0,ordinal}", Locale.getDefault());
    
    String ret = mf.format(vls);
    
    return ret;
  }
  public League getLeague() { return this.league; }
} // LeaguePositionItem
