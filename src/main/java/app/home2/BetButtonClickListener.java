/*
 * Forwards a tap on a row's bet button to the adapter's OnBetClickListener. It passes the game of
 * the BetState this listener was built with.
 */
package app.home2;

import android.view.View;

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
       this.adapter.onBetClickListener.onBetClick(this.state.game);
    }
} // BetButtonClickListener
