package app.home2;

import androidx.lifecycle.Observer;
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
  public final LeaguesViewModel viewModel;

  public StandingsObserver(LeaguesViewModel viewModel)
  { super();
    
    this.viewModel = viewModel;
  }
  
  @Override
  public void onChanged(Object result)
  { Object value = ((Result)result).value;

    // A null success value leaves myLeagues unchanged.
    if(!(value instanceof Result.Failure))
    { if(value!=null)
      { List leagues = (List)value;
        
        this.viewModel.myLeagues.postValue(leagues);
      } // if
    }
    else if(value instanceof Result.Failure)
    { 
      List leagues = new ArrayList();
      this.viewModel.myLeagues.postValue(leagues);
      
      // The throwable is taken from the raw value; only a failure wrapper yields one.
      Throwable err = Result.exceptionOrNull(((Result)result).value);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // StandingsObserver
