package app.home2;

import java.util.List;

/**
 * Posts the friends list into players. Failures are only logged and the previous list is kept.
 */
public final class BracketObserver<T> 
  implements g.o.r 
{
  public final LeaguesViewModel league;

  public BracketObserver(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void a(Object p1)
  { Object f = ((d.k_2)p1).n;
 
    if(!(f instanceof d.k_2.a) && f!=null)
    { List ary = (List)f;
    
      LeaguesViewModel triov = this.league;
      triov.players.j(ary);
    }
    else if(f instanceof d.k_2.a)
    { 
      Throwable err = d.k_2.a(f);
      if(err!=null)
      { err.printStackTrace();
      } // if
    } // if/else
    
  }
} // BracketObserver
