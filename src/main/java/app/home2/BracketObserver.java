package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import java.util.List;

/**
 * Posts the friends list into players. Failures are only logged and the previous list is kept.
 */
public final class BracketObserver<T> 
  implements Observer 
{
  public final LeaguesViewModel league;

  public BracketObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;
 
    if(!(f instanceof Result.Failure) && f!=null)
    { List ary = (List)f;
    
      LeaguesViewModel triov = this.league;
      triov.players.postValue(ary);
    }
    else if(f instanceof Result.Failure)
    { 
      Throwable err = Result.a(f);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
    
  }
} // BracketObserver
