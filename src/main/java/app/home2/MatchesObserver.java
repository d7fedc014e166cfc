package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import java.util.List;

/**
 * Posts a successful list into nextGames. Failures are only logged, so the last list stays on
 * screen.
 */
public final class MatchesObserver<T> 
  implements Observer 
{
  public final LeaguesViewModel league;

  public MatchesObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;

    if(!(f instanceof Result.Failure) && f!=null)
    { List myList = (List)f;
    
      LeaguesViewModel triov = this.league;
      triov.nextGames.postValue(myList);
    }
    else if(f instanceof Result.Failure)
    { Throwable err = Result.a(f);
    
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // MatchesObserver
