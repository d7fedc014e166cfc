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
    public final BetState st;

    public BetButtonClickListener(NextGamesAdapter adapter, BetState st)
    {
      super();
        
      this.adapter = adapter;
      this.st = st;
    }
    
    @Override
    public final void onClick(View v)
    { 
      NextGamesAdapter ngadp = this.adapter;
        
      Game gm = this.st.game;
      final OnBetClickListener bclk = ngadp.onBetClickListener;
        
       // The listener is not checked for null, so the adapter must be given one.
       bclk.onBetClick(gm);
    }
} // BetButtonClickListener
