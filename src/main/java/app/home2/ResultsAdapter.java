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

/**
 * Grid of finished or live games with the user's bet result.
 */
public final class ResultsAdapter
  extends RecyclerView.Adapter
{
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
  { ResultViewHolder rvh = (ResultViewHolder) holder;

    Object obj = this.results.get(position);
    
    GameResultHolder grh = (GameResultHolder) obj;
    
    TextView stv = rvh.scoreTeamAView;
    
    String scoreText = String.valueOf(grh.game.scoreTeamA);
    
    stv.setText(scoreText);
    
    CountryDarkView tfv = rvh.teamAFlagView;
    String flagUrl = grh.game.teamA.flag;
    
    tfv.loadImage(flagUrl);
    
    stv = rvh.scoreTeamBView;
    String scoreTxtB = String.valueOf(grh.game.scoreTeamB);
    
    stv.setText(scoreTxtB);
    
    tfv = rvh.teamBFlagView;
    flagUrl = grh.game.teamB.flag;
    
    tfv.loadImage(flagUrl);
    
    MutableLiveData resQ = grh.result;
    ResultTextObserver resObs = new ResultTextObserver(rvh);
    
    // The observer of the game this holder showed before is removed, so a recycled row is updated
    // by its own game's result only.
    if(rvh.resultObserver != null)
    { rvh.observedResult.removeObserver(rvh.resultObserver);
    }
    rvh.observedResult = resQ;
    rvh.resultObserver = resObs;
    resQ.observeForever(resObs);
    
    Game game = grh.game;
      
    String idGame = game.id;
      
    Ref.ObjectRef t = Utils.createTypedHolder(idGame, "id");
    // Must be set before the observer below runs, because it writes into t.element.
    t.element = new MutableLiveData();
    
    Utils.createLiveData().observeForever(new GameSummaryObserver(idGame, t));
    
    GameResultObserver gameSummaryObs = new GameResultObserver(grh);
    ((MutableLiveData)t.element).observeForever(gameSummaryObs);
    
    TextView live = rvh.liveView;
    boolean isRunning = SessionPrefs.isLive(grh.game);
    
    // The LIVE badge is shown only while SessionPrefs.isLive holds; otherwise it is GONE so it
    // takes no space.
    live.setVisibility(isRunning ? View.VISIBLE : View.GONE);
  } // onBindViewHolder
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int viewType)
  {
    View view = LayoutInflater.from(p1.getContext()).inflate(R.layout.row_result_game, p1, false);
    
    int pgWidth = p1.getWidth();
    // Each item is 44% of the parent's width, so two fit per row with a margin. For example, 1000
    // px gives 440 px.
    int itemWidth = (int)((double)pgWidth * 0.44d);
     
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(itemWidth, -2);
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
    public MutableLiveData observedResult;
    public ResultTextObserver resultObserver;

    public ResultViewHolder(View view)
    {
      super(view);
      
      View vw = view.findViewById(R.id.tvScoreTeamA);
        this.scoreTeamAView = (TextView) vw;
        
      vw = view.findViewById(R.id.countryViewTeamA);
        this.teamAFlagView = (CountryDarkView) vw;

      vw = view.findViewById(R.id.tvScoreTeamB);
        this.scoreTeamBView = (TextView) vw;

      vw = view.findViewById(R.id.countryViewTeamB);
        this.teamBFlagView = (CountryDarkView) vw;

      vw = view.findViewById(R.id.tvPointStatus);
        this.statusView = (TextView) vw;

      vw = view.findViewById(R.id.tvPoints);
        this.pointsView = (TextView) vw;

      vw = view.findViewById(R.id.tvLive);
      this.liveView =  (TextView) vw;
    } // ResultViewHolder
  } // ResultViewHolder
} // ResultsAdapter
