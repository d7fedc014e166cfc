package app.home2;

import androidx.lifecycle.LiveData;

import app.bet.network.GameRepository;
import app.extensions.SessionPrefs;
import app.games.model.Bonus;
import app.games.model.User;
import app.league.network2.LeagueFetchObserver;
import app.league.network2.UserApi;
import app.session.SessionPreferences;
import app.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs when the first source emits: it stores the user's bonuses, then starts the five fetches
 * that fill the view model.
 */
public final class LeagueDataLoader<T> 
  implements g.o.r 
{
  public final LeaguesViewModel league;

  public LeagueDataLoader(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void a(Object p1)
  { LiveData data;
    
    Object value = ((d.k_2)p1).n;
    // A failure wrapper is treated the same as no user, so the bonuses are left as they were.
    User user = (User)(value instanceof d.k_2.a ? null : value);
    
    if(user!=null)
    { LeaguesViewModel triov = this.league;
      List<Bonus> bonuses = user.bonuses;
    
      triov.leagueItems = bonuses;
    } 
    
    GameRepository gameRepo = new GameRepository();
    LeaguesViewModel triov = this.league;
    MatchesObserver gamesObs = new MatchesObserver(triov);
    // The upcoming games feed myLeagues through MatchesObserver.
    gameRepo.getUpcomingGames().f(gamesObs);
    
    gameRepo = new GameRepository();
    triov = this.league;
    TopScorersObserver topScsObs = new TopScorersObserver(triov);
    // The result games feed publicLeagues through TopScorersObserver.
    gameRepo.getResultGames().f(topScsObs);
    
    triov = this.league;
    // holder filled in by the fetch observer with the live data of the standings
    d.w.c.t qt = new d.w.c.t();
    qt.n = new g.o.q();
    
    // Signed-out users get an empty list right away, so leagueDetails is still cleared without any
    // fetch.
    boolean loggedIn = SessionPrefs.isLoggedIn(SessionPreferences.Companion);
    if(loggedIn)
    {
      Utils.createLiveData().f(new LeagueFetchObserver(qt));
      // Read only after the fetch observer has been registered, since that observer fills qt.n.
      data = (g.o.q)qt.n;
    } 
    else
    { ArrayList ary = new ArrayList();
      d.k_2 ba = new d.k_2(ary);
      data = new g.o.q(ba);
    } // if
    
    StandingsObserver stgsObs = new StandingsObserver(triov);
    data.f(stgsObs);
    
    UserApi usrRepo = new UserApi();
    triov = this.league;
    BracketObserver brkObs = new BracketObserver(triov);
    
    usrRepo.getFriends().f(brkObs);
  }
} // LeagueDataLoader
