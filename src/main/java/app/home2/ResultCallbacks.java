package app.home2;

/**
 * Callbacks of the my-leagues row: a league card or the add-league card was tapped.
 */
public abstract interface ResultCallbacks
{
  public abstract void onAddLeagueClicked();
  
  public abstract void onLeagueClicked(String leagueId);
} // ResultCallbacks
