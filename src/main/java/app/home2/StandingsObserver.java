package app.home2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import d.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes standings into myLeagues; on failure it posts an empty list so that stale rows are
 * cleared.
 */
public final class StandingsObserver<T> 
  implements Observer 
{
  public final LeaguesViewModel league;

  public StandingsObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;

    // A null success value leaves myLeagues unchanged.
    if(!(f instanceof Result.Failure))
    { if(f!=null)
      { List ary = (List)f;
        
        LeaguesViewModel triov = this.league;
        triov.myLeagues.postValue(ary);
      } // if
    }
    else if(f instanceof Result.Failure)
    { 
      LeaguesViewModel triov = this.league;
      List ary = new ArrayList();
      MutableLiveData stdgsQ = triov.myLeagues;
      stdgsQ.postValue(ary);
      
      // The throwable is taken from the raw value; only a failure wrapper yields one.
      Throwable err = Result.a(((Result)p1).value);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // StandingsObserver
