package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import android.graphics.Bitmap;

/**
 * Sets the flag bitmap on the holder; the flag argument is not stored, and failures are ignored.
 */
public final class FlagBitmapObserver<T> 
  implements Observer 
{
  public final LeagueAdapter.LeagueViewHolder flagHolder;

  public FlagBitmapObserver(LeagueAdapter.LeagueViewHolder holder, String flag)
  { super();
      
    this.flagHolder = holder;
  }
  
  @Override
  public void onChanged(Object p1)
  { Object f = ((Result)p1).value;
    
    if( !(f instanceof Result.Failure) && f!=null )
    { Bitmap bm = (Bitmap)f;
        
      LeagueAdapter.LeagueViewHolder lvh = this.flagHolder;
      lvh.blazonView.setImageBitmap(bm);
    } // if
  }
} // FlagBitmapObserver
