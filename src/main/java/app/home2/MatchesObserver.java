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
  public final LeaguesViewModel viewModel;

  public MatchesObserver(LeaguesViewModel viewModel)
  { super();
    
    this.viewModel = viewModel;
  }
  
  @Override
  public void onChanged(Object result)
  { Object value = ((Result)result).value;

    if(!(value instanceof Result.Failure) && value!=null)
    { List games = (List)value;
    
      this.viewModel.nextGames.postValue(games);
    }
    else if(value instanceof Result.Failure)
    { Throwable err = Result.exceptionOrNull(value);
    
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // MatchesObserver
