package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import java.util.List;

/**
 * Posts a successful list into resultGames. Failures are only logged and the previous value is
 * kept.
 */
public final class TopScorersObserver<T> 
  implements Observer 
{
  public final LeaguesViewModel league;

  public TopScorersObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;
    
    if(!(f instanceof Result.Failure) && f!=null)
    { List myList = (List)f;

      LeaguesViewModel triov = this.league;
      triov.resultGames.postValue(myList);
    }
    else if(f instanceof Result.Failure)
    { Throwable err = Result.a(f);
    
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
    
  }
} // TopScorersObserver
