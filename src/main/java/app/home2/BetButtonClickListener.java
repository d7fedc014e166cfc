package app.home2;

import android.view.View;

import app.games.model.Game;

/**
 * Sends the row's game to the adapter's OnBetClickListener.
 */
public final class BetButtonClickListener 
  implements android.view.View.OnClickListener
{
    public final NextGamesAdapter adapter;
    public final BetState state;

    public BetButtonClickListener(NextGamesAdapter adapter, BetState state)
    {
      super();
        
      this.adapter = adapter;
      this.state = state;
    }
    
    @Override
    public final void onClick(View view)
    { 
      NextGamesAdapter adapter = this.adapter;
        
      Game game = this.state.game;
      final OnBetClickListener listener = adapter.onBetClickListener;
        
       // The listener is not checked for null, so the adapter must be given one.
       listener.onBetClick(game);
    }
} // BetButtonClickListener
