/*
 * Binds finished or running games to narrow rows showing each team's score and flag, the user's
 * bet with its points, and a live marker. Each bind attaches a ResultTextObserver to the game's
 * result LiveData, after removing the one this holder attached before. It then starts a game
 * summary fetch, and GameResultObserver turns the returned Bet into a BetDisplay on that same
 * LiveData. The holder keeps the LiveData and observer it attached so the next bind can detach
 * them.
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
import app.util.Utils;

import com.welvenix.welvenix.R;
import com.welvenix.welvenix.presentation.view.CountryDarkView;

import java.util.List;

public final class ResultsAdapter
  extends RecyclerView.Adapter
{
  /**
   * One GameResultHolder per row, indexed by adapter position; each holder's result LiveData
   * outlives the row views.
   */
  public final List<GameResultHolder> results;

  public ResultsAdapter(List<GameResultHolder> results)
  { super();
    
    this.results = results;
  }
  
  @Override
  public int getItemCount()
  { return this.results.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  { ResultViewHolder viewHolder = (ResultViewHolder) holder;

    GameResultHolder resultHolder = this.results.get(position);
    
    // The game's own score, not the bet; e.g. a score of 3 shows as "3".
    String scoreTextA = String.valueOf(resultHolder.game.scoreTeamA);
    
    viewHolder.scoreTeamAView.setText(scoreTextA);
    
    String flagUrl = resultHolder.game.teamA.flag;
    
    viewHolder.teamAFlagView.loadImage(flagUrl);
    
    String scoreTextB = String.valueOf(resultHolder.game.scoreTeamB);
    
    viewHolder.scoreTeamBView.setText(scoreTextB);
    
    flagUrl = resultHolder.game.teamB.flag;
    
    viewHolder.teamBFlagView.loadImage(flagUrl);
    
    MutableLiveData result = resultHolder.result;
    ResultTextObserver resultObserver = new ResultTextObserver(viewHolder);
    
    // The observer of the game this holder showed before is removed, so a recycled row is updated
    // by its own game's result only.
    if(viewHolder.resultObserver != null)
    { viewHolder.observedResult.removeObserver(viewHolder.resultObserver);
    }
    // Kept with the observer because removeObserver at the next bind must target the LiveData the
    // observer was added to, not the new game's.
    viewHolder.observedResult = result;
    viewHolder.resultObserver = resultObserver;
    // If result already holds a BetDisplay from an earlier bind, observeForever delivers it at
    // once, so the row shows that bet before the new fetch finishes.
    result.observeForever(resultObserver);
    
    Game game = resultHolder.game;
      
    String idGame = game.id;
      
    Ref.ObjectRef summaryHolder = Utils.checkedHolder(idGame, "id");
    // Must be set before the observer below runs, because it writes into summaryHolder.element.
    summaryHolder.element = new MutableLiveData();
    
    // A fresh refresh and summary fetch runs on every bind, even when result already has a value.
    Utils.refreshSession().observeForever(new GameSummaryObserver(idGame, summaryHolder));
    
    // This observer is never removed; it posts only into this game's own holder and never touches
    // a view directly.
    GameResultObserver gameResultObserver = new GameResultObserver(resultHolder);
    ((MutableLiveData)summaryHolder.element).observeForever(gameResultObserver);
    
    // The live marker appears only while SessionPrefs.isLive reports the game as running;
    // otherwise GONE removes it from the layout.
    boolean isRunning = SessionPrefs.isLive(resultHolder.game);
    
    viewHolder.liveView.setVisibility(isRunning ? View.VISIBLE : View.GONE);
  } // onBindViewHolder
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_result_game, parent, false);
    
    int parentWidth = parent.getWidth();
    // Each row is 44% of the parent's width, so two fit side by side; e.g. 1000 px gives 440 px,
    // truncated by the cast.
    int itemWidth = (int)((double)parentWidth * 0.44d);
     
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    view.setLayoutParams(layoutParams);
    
    return new ResultViewHolder(view);
  } // onCreateViewHolder
  
  public static final class ResultViewHolder extends RecyclerView.ViewHolder
  {
    public TextView scoreTeamAView;
    public CountryDarkView teamAFlagView;
    public TextView scoreTeamBView;
    public CountryDarkView teamBFlagView;
    public TextView statusView;
    public TextView pointsView;
    public TextView liveView;
    /**
     * LiveData that resultObserver is registered on; both stay null until the first bind.
     */
    public MutableLiveData observedResult;
    public ResultTextObserver resultObserver;

    /**
     * Looks up each child view once per holder; a view of another type in row_result_game makes a
     * cast throw here.
     */
    public ResultViewHolder(View view)
    {
      super(view);
      
      View found = view.findViewById(R.id.tvScoreTeamA);
        this.scoreTeamAView = (TextView) found;
        
      found = view.findViewById(R.id.countryViewTeamA);
        this.teamAFlagView = (CountryDarkView) found;

      found = view.findViewById(R.id.tvScoreTeamB);
        this.scoreTeamBView = (TextView) found;

      found = view.findViewById(R.id.countryViewTeamB);
        this.teamBFlagView = (CountryDarkView) found;

      found = view.findViewById(R.id.tvPointStatus);
        this.statusView = (TextView) found;

      found = view.findViewById(R.id.tvPoints);
        this.pointsView = (TextView) found;

      found = view.findViewById(R.id.tvLive);
      this.liveView =  (TextView) found;
    } // ResultViewHolder
  } // ResultViewHolder
} // ResultsAdapter
