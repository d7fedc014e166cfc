package app.home2;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import d.Result;
import kotlin.jvm.internal.Ref;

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
  implements Observer 
{
  public final LeaguesViewModel league;

  public LeagueDataLoader(LeaguesViewModel leaguesVm)
  { super();
    
    this.league = leaguesVm;
  }
  
  @Override
  public void onChanged(Object p1)
  { LiveData data;
    
    Object value = ((Result)p1).value;
    // A failure wrapper is treated the same as no user, so the bonuses are left as they were.
    User user = (User)(value instanceof Result.Failure ? null : value);
    
    if(user!=null)
    { LeaguesViewModel triov = this.league;
      List<Bonus> bonuses = user.bonus;
    
      triov.bonuses = bonuses;
    } 
    
    GameRepository gameRepo = new GameRepository();
    LeaguesViewModel triov = this.league;
    MatchesObserver gamesObs = new MatchesObserver(triov);
    // The upcoming games feed nextGames through MatchesObserver.
    gameRepo.getUpcomingGames().observeForever(gamesObs);
    
    gameRepo = new GameRepository();
    triov = this.league;
    TopScorersObserver topScsObs = new TopScorersObserver(triov);
    // The result games feed resultGames through TopScorersObserver.
    gameRepo.getResultGames().observeForever(topScsObs);
    
    triov = this.league;
    // holder filled in by the fetch observer with the live data of the standings
    Ref.ObjectRef qt = new Ref.ObjectRef();
    qt.element = new MutableLiveData();
    
    // Signed-out users get an empty list right away, so myLeagues is still cleared without any
    // fetch.
    boolean loggedIn = SessionPrefs.isLoggedIn(SessionPreferences.Companion);
    if(loggedIn)
    {
      Utils.createLiveData().observeForever(new LeagueFetchObserver(qt));
      // Read only after the fetch observer has been registered, since that observer fills qt.element.
      data = (MutableLiveData)qt.element;
    } 
    else
    { ArrayList ary = new ArrayList();
      Result ba = new Result(ary);
      data = new MutableLiveData(ba);
    } // if
    
    StandingsObserver stgsObs = new StandingsObserver(triov);
    data.observeForever(stgsObs);
    
    UserApi usrRepo = new UserApi();
    triov = this.league;
    BracketObserver brkObs = new BracketObserver(triov);
    
    usrRepo.getFriends().observeForever(brkObs);
  }
} // LeagueDataLoader
