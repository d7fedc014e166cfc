package app.home2;

import java.util.List;

/**
 * Posts a successful list into myLeagues. Failures are only logged, so the last list stays on
 * screen.
 */
public final class MatchesObserver<T> 
  implements g.o.r 
{
  public final LeaguesViewModel league;

  public MatchesObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void a(Object p1)
  { Object f = ((d.k_2)p1).n;

    if(!(f instanceof d.k_2.a) && f!=null)
    { List myList = (List)f;
    
      LeaguesViewModel triov = this.league;
      triov.myLeagues.j(myList);
    }
    else if(f instanceof d.k_2.a)
    { Throwable err = d.k_2.a(f);
    
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // MatchesObserver
