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
  public final LeaguesViewModel viewModel;

  public LeagueDataLoader(LeaguesViewModel viewModel)
  { super();
    
    this.viewModel = viewModel;
  }
  
  @Override
  public void onChanged(Object result)
  { LiveData myLeagues;
    
    Object value = ((Result)result).value;
    // A failure wrapper is treated the same as no user, so the bonuses are left as they were.
    User user = (User)(value instanceof Result.Failure ? null : value);
    
    if(user!=null)
    {
      List<Bonus> bonuses = user.bonus;
    
      this.viewModel.bonuses = bonuses;
    } 
    
    GameRepository gameRepo = new GameRepository();
    MatchesObserver nextGamesObserver = new MatchesObserver(this.viewModel);
    // The upcoming games feed nextGames through MatchesObserver.
    gameRepo.getUpcomingGames().observeForever(nextGamesObserver);
    
    gameRepo = new GameRepository();
    TopScorersObserver resultGamesObserver = new TopScorersObserver(this.viewModel);
    // The result games feed resultGames through TopScorersObserver.
    gameRepo.getResultGames().observeForever(resultGamesObserver);
    
    // holder filled in by the fetch observer with the live data of the standings
    Ref.ObjectRef leaguesHolder = new Ref.ObjectRef();
    leaguesHolder.element = new MutableLiveData();
    
    // Signed-out users get an empty list right away, so myLeagues is still cleared without any
    // fetch.
    boolean loggedIn = SessionPrefs.isLoggedIn(SessionPreferences.Companion);
    if(loggedIn)
    {
      Utils.refreshSession().observeForever(new LeagueFetchObserver(leaguesHolder));
      // Read only after the fetch observer has been registered, since that observer fills leaguesHolder.element.
      myLeagues = (MutableLiveData)leaguesHolder.element;
    } 
    else
    { ArrayList emptyList = new ArrayList();
      Result noLeagues = new Result(emptyList);
      myLeagues = new MutableLiveData(noLeagues);
    } // if
    
    StandingsObserver myLeaguesObserver = new StandingsObserver(this.viewModel);
    myLeagues.observeForever(myLeaguesObserver);
    
    UserApi userApi = new UserApi();
    BracketObserver playersObserver = new BracketObserver(this.viewModel);
    
    userApi.getTopUsers().observeForever(playersObserver);
  }
} // LeagueDataLoader
