package app.home2;

import java.util.List;

/**
 * Posts a successful list into publicLeagues. Failures are only logged and the previous value is
 * kept.
 */
public final class TopScorersObserver<T> 
  implements g.o.r 
{
  public final LeaguesViewModel league;

  public TopScorersObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void a(Object p1)
  { Object f = ((d.k_2)p1).n;
    
    if(!(f instanceof d.k_2.a) && f!=null)
    { List myList = (List)f;

      LeaguesViewModel triov = this.league;
      triov.publicLeagues.j(myList);
    }
    else if(f instanceof d.k_2.a)
    { Throwable err = d.k_2.a(f);
    
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
    
  }
} // TopScorersObserver
