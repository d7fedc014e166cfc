package app.home2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushes standings into leagueDetails; on failure it posts an empty list so that stale rows are
 * cleared.
 */
public final class StandingsObserver<T> 
  implements g.o.r 
{
  public final LeaguesViewModel league;

  public StandingsObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void a(Object p1)
  { Object f = ((d.k_2)p1).n;

    // A null success value leaves leagueDetails unchanged.
    if(!(f instanceof d.k_2.a))
    { if(f!=null)
      { List ary = (List)f;
        
        LeaguesViewModel triov = this.league;
        triov.leagueDetails.j(ary);
      } // if
    }
    else if(f instanceof d.k_2.a)
    { 
      LeaguesViewModel triov = this.league;
      List ary = new ArrayList();
      g.o.q stdgsQ = triov.leagueDetails;
      stdgsQ.j(ary);
      
      // The throwable is taken from the raw value; only a failure wrapper yields one.
      Throwable err = d.k_2.a(((d.k_2)p1).n);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
  }
} // StandingsObserver
