/*
 * Posts a successful, non-null list from a Result into the view model's players LiveData. A
 * failure only prints its exception, so players keeps its previous value.
 */
package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import java.util.List;

public final class BracketObserver<T> 
  implements Observer 
{
  public final LeaguesViewModel viewModel;

  public BracketObserver(LeaguesViewModel viewModel)
  { super();
    
    this.viewModel = viewModel;
  }
  
  @Override
  public void onChanged(Object result)
  { Object value = ((Result)result).value;
 
    // A null success value matches neither branch and is ignored.
    if(!(value instanceof Result.Failure) && value!=null)
    { List players = (List)value;
    
      this.viewModel.players.postValue(players);
    }
    else if(value instanceof Result.Failure)
    { 
      Throwable err = Result.exceptionOrNull(value);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
    
  }
} // BracketObserver
