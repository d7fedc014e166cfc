/*
 * Binds the list of upcoming games to rows showing step, group, hour, date, team names, flags and
 * a bet button. For signed-in users, each bind attaches a BetStateObserver to the state's haveBet.
 * It also starts a game summary fetch whose result NextGameObserver writes into the same BetState.
 * Each holder remembers its BetStateObserver so the next bind can detach it. Taps go through
 * BetButtonClickListener to the OnBetClickListener given at construction.
 */
package app.home2;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Ref;
import app.bet.network.GameSummaryObserver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bet.network.GameRepository;
import app.extensions.SessionPrefs;
import app.games.model.Game;
import app.session.SessionPreferences;
import app.util.Utils;

import com.welvenix.welvenix.R;
import com.welvenix.welvenix.presentation.view.CountryView;

import java.util.List;

public final class NextGamesAdapter
  extends RecyclerView.Adapter
{
  /**
   * One BetState per row, indexed by adapter position; the adapter reads this list and does not
   * copy it.
   */
  public final List<BetState> data;
  public final OnBetClickListener onBetClickListener;
  /**
   * Read once in the constructor; signing in or out after the adapter is built does not change it.
   */
  public final boolean betEnabled;

  public NextGamesAdapter(List<BetState> data, OnBetClickListener onBetClickListener)
  {
    this.data = data;
    this.onBetClickListener = onBetClickListener;
    this.betEnabled = SessionPrefs.isLoggedIn(SessionPreferences.Companion);
  }
  
  @Override
  public int getItemCount()
  {
    return this.data.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  { NextGamesAdapter.NextGameViewHolder viewHolder = (NextGamesAdapter.NextGameViewHolder)holder;
  
    BetState betState = this.data.get(position);
    
    Game game = betState.game;
    
    // Only the first constant of step (ordinal 0) gets step_pool; every other step shows
    // step_finale_phase.
    int stepIndex = game.step.ordinal();
    int stepText = R.string.step_finale_phase; // default
    
    if(stepIndex == 0)
    { stepText = R.string.step_pool;
    } // if
    
    viewHolder.stepTypeView.setText(stepText);
    
    String text = SessionPrefs.formatGroupName(betState.game);
    
    viewHolder.groupNameView.setText(text);

    text = SessionPrefs.formatHour(betState.game);
    
    viewHolder.hourView.setText(text);

    text = SessionPrefs.formatDate(betState.game);
    
    viewHolder.dateView.setText(text);

    text = betState.game.teamA.name;
    
    viewHolder.teamANameView.setText(text);

    text = betState.game.teamB.name;
    
    viewHolder.teamBNameView.setText(text);
    
    String flagUrl = betState.game.teamA.flag;
    
    viewHolder.teamAFlagView.loadImage(flagUrl);
    
    flagUrl = betState.game.teamB.flag;
    
    viewHolder.teamBFlagView.loadImage(flagUrl);
    
    // When betting is disabled, no observers are attached and no summary is fetched, so nothing
    // here sets the bet button's text.
    if(this.betEnabled)
    {
      MutableLiveData haveBet = betState.haveBet;
      BetStateObserver betObserver = new BetStateObserver(betState, viewHolder);
      
      // The observer of the game this holder showed before is removed, so a rebound row gets
      // only its own game's updates.
      if(viewHolder.betObserver != null)
      { viewHolder.betObserver.state.haveBet.removeObserver(viewHolder.betObserver);
      }
      viewHolder.betObserver = betObserver;
      // observeForever has no lifecycle owner, so this observer stays attached until the next bind
      // of this holder removes it.
      haveBet.observeForever(betObserver);
      
      game = betState.game;
      
      String idGame = game.id;
      Ref.ObjectRef summaryHolder = Utils.checkedHolder(idGame, "id");
      
      // The holder must hold a fresh LiveData before the summary observer is registered, because
      // that observer writes into summaryHolder.element.
      summaryHolder.element = new MutableLiveData();
      
      // Every bind starts a new session refresh and summary fetch, so a row scrolled back into
      // view fetches its game again.
      Utils.refreshSession().observeForever(new GameSummaryObserver(idGame, summaryHolder));
      // This observer is never removed; it writes only into this BetState, and the holder sees the
      // change through its current BetStateObserver.
      NextGameObserver nextGameObserver = new NextGameObserver(betState);
      
      ((MutableLiveData)summaryHolder.element).observeForever(nextGameObserver);
      
    } 
    
    // Rebuilt on each bind so that a tap reports the game now shown in this holder, not one from
    // an earlier position.
    BetButtonClickListener clickListener = new BetButtonClickListener(this, betState);
    
    viewHolder.betButton.setOnClickListener(clickListener);
  } // onBindViewHolder
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_next_game, parent, false);
     
    int parentWidth = parent.getWidth();
    // Each row is 90% of the parent's width, e.g. a 1000 px parent gives 900 px; the cast
    // truncates, so 1001 px also gives 900.
    int itemWidth = (int)((double)parentWidth * 0.9d);
     
    // These plain params, with wrap_content height, replace the ones inflate created from the row
    // layout.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);
    
    return new NextGamesAdapter.NextGameViewHolder(view);
  } // onCreateViewHolder
  
  public static final class NextGameViewHolder extends RecyclerView.ViewHolder
  {
    public TextView stepTypeView;
    public TextView groupNameView;
     
    public TextView hourView;
    public TextView dateView;
    
    public CountryView teamAFlagView; // itemView.countryViewTeamA
    public TextView teamANameView; // itemView.tvCountryNameTeamA
    public CountryView teamBFlagView; // itemView.countryViewTeamB
    public TextView teamBNameView; // itemView.tvCountryNameTeamB
      
    public TextView betButton; // itemView.btnBetNow
    /**
     * Observer currently registered on the shown BetState's haveBet; it stays null until the first
     * signed-in bind.
     */
    public BetStateObserver betObserver;
  
    /**
     * Looks up each child view once per holder so binding needs no findViewById; a mismatched view
     * type in row_next_game makes a cast throw here.
     */
    public NextGameViewHolder(View view)
    {
      super(view);
        
        View found = view.findViewById(R.id.tvStepType);
        this.stepTypeView = (TextView) found;

        found = view.findViewById(R.id.tvGroupName);
        this.groupNameView = (TextView) found;

        found = view.findViewById(R.id.tvHour);
        this.hourView = (TextView) found;

        found = view.findViewById(R.id.tvDate);
        this.dateView = (TextView) found;

        found = view.findViewById(R.id.countryViewTeamA);
        this.teamAFlagView = (CountryView) found;

        found = view.findViewById(R.id.tvCountryNameTeamA);
        this.teamANameView = (TextView) found;

        found = view.findViewById(R.id.countryViewTeamB);
        this.teamBFlagView = (CountryView) found;

        found = view.findViewById(R.id.tvCountryNameTeamB);
        this.teamBNameView = (TextView) found;

        found = view.findViewById(R.id.btnBetNow);
        this.betButton = (TextView) found;

    } // NextGameViewHolder
  } // NextGameViewHolder

  /**
   * Returns the same list the adapter binds from, not a copy.
   */
  public List<BetState> getGames() { return this.data; }
} // NextGamesAdapter
