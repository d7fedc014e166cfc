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
import app.games.model.Team;
import app.games.model.Game;
import app.session.SessionPreferences;
import app.util.Utils;

import com.welvenix.welvenix.R;
import com.welvenix.welvenix.presentation.view.CountryView;

import java.util.List;

/**
 * Horizontal list of upcoming games, each with a bet button.
 */
public final class NextGamesAdapter
  extends RecyclerView.Adapter
{
  public final List<BetState> data;
  public final OnBetClickListener onBetClickListener;
  public final boolean betEnabled;

  public NextGamesAdapter(List<BetState> data, OnBetClickListener onBetClickListener)
  {
    this.data = data;
    this.onBetClickListener = onBetClickListener;
    // Read once when the adapter is built; signing in later does not enable betting in this
    // adapter.
    this.betEnabled = SessionPrefs.isLoggedIn(SessionPreferences.Companion);
  }
  
  @Override
  public int getItemCount()
  {
    return this.data.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  { NextGamesAdapter.NextGameViewHolder ngvh = (NextGamesAdapter.NextGameViewHolder)holder;
  
    Object obj = this.data.get(position);
    BetState betState = (BetState) obj;
    
    Game game = betState.game;
    
    // Only the first step constant shows the pool label; every later step shows the final-phase
    // label.
    int index = game.step.ordinal();
    int res = R.string.step_finale_phase; // default
    
    if(index == 0)
    { res = R.string.step_pool;
    } // if
    
    ngvh.stepTypeView.setText(res);
    
    TextView tv = ngvh.groupNameView;
    String res2 = SessionPrefs.formatGroupName(betState.game);
    
    tv.setText(res2);

    tv =  ngvh.hourView;
    res2 = SessionPrefs.formatHour(betState.game);
    
    tv.setText(res2);

    tv = ngvh.dateView;
    res2 = SessionPrefs.formatDate(betState.game);
    
    tv.setText(res2);

    tv = ngvh.teamANameView;
    Team country = betState.game.teamA;
    res2 = country.name;
    
    tv.setText(res2);

    tv = ngvh.teamBNameView;
    country = betState.game.teamB;
    res2 = country.name;
    
    tv.setText(res2);
    
    country = betState.game.teamA;
    String imgUrl = country.flag;
    
    ngvh.teamAFlagView.loadImage(imgUrl);
    
    country = betState.game.teamB;
    imgUrl = country.flag;
    
    ngvh.teamBFlagView.loadImage(imgUrl);
    
    // Bet status is fetched only when the user is signed in. Otherwise the button keeps its layout
    // text, or whatever text a recycled row set.
    if(this.betEnabled)
    {
      MutableLiveData q = betState.haveBet;
      BetStateObserver betObs = new BetStateObserver(betState, ngvh);
      
      // The observer of the game this holder showed before is removed, so a rebound row gets
      // only its own game's updates.
      if(ngvh.betObserver != null)
      { ngvh.betObserver.state.haveBet.removeObserver(ngvh.betObserver);
      }
      ngvh.betObserver = betObs;
      q.observeForever(betObs);
      
      game = betState.game;
      
      String idGame = game.id;
      Ref.ObjectRef t = Utils.createTypedHolder(idGame, "id");
      
      // The holder must hold a fresh LiveData before the summary observer is registered, because
      // that observer writes into t.element.
      t.element = new MutableLiveData();
      
      Utils.createLiveData().observeForever(new GameSummaryObserver(idGame, t));
      NextGameObserver nextGameObs = new NextGameObserver(betState);
      
      ((MutableLiveData)t.element).observeForever(nextGameObs);
      
    } 
    
    // The click is handled even when betting is disabled; onBetClickListener decides what to do.
    BetButtonClickListener bbcl = new BetButtonClickListener(this, betState);
    
    ngvh.betButton.setOnClickListener(bbcl);
  } // onBindViewHolder
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_next_game, parent, false);
     
    int pgWidth = parent.getWidth();
    // Each row is 90% of the parent's width, so the next card peeks in. For example, 1000 px gives
    // 900 px. Zero width before layout gives 0.
    int itemWidth = (int)((double)pgWidth * 0.9d);
     
    // -2 is WRAP_CONTENT for the height.
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, -2);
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
    public BetStateObserver betObserver;
  
    public NextGameViewHolder(View view)
    {
      super(view);
        
        View vw = view.findViewById(R.id.tvStepType);
        this.stepTypeView = (TextView) vw;

        vw = view.findViewById(R.id.tvGroupName);
        this.groupNameView = (TextView) vw;

        vw = view.findViewById(R.id.tvHour);
        this.hourView = (TextView) vw;

        vw = view.findViewById(R.id.tvDate);
        this.dateView = (TextView) vw;

        vw = view.findViewById(R.id.countryViewTeamA);
        this.teamAFlagView = (CountryView) vw;

        vw = view.findViewById(R.id.tvCountryNameTeamA);
        this.teamANameView = (TextView) vw;

        vw = view.findViewById(R.id.countryViewTeamB);
        this.teamBFlagView = (CountryView) vw;

        vw = view.findViewById(R.id.tvCountryNameTeamB);
        this.teamBNameView = (TextView) vw;

        vw = view.findViewById(R.id.btnBetNow);
        this.betButton = (TextView) vw;

    } // NextGameViewHolder
  } // NextGameViewHolder

  public List<BetState> getGames() { return this.data; }
} // NextGamesAdapter
