package app.home2;

import android.graphics.Bitmap;

/**
 * Sets the flag bitmap on the holder; the flag argument is not stored, and failures are ignored.
 */
public final class FlagBitmapObserver<T> 
  implements g.o.r 
{
  public final LeagueAdapter.LeagueViewHolder flagHolder;

  public FlagBitmapObserver(LeagueAdapter.LeagueViewHolder holder, String flag)
  { super();
      
    this.flagHolder = holder;
  }
  
  @Override
  public void a(Object p1)
  { Object f = ((d.k_2)p1).n;
    
    if( !(f instanceof d.k_2.a) && f!=null )
    { Bitmap bm = (Bitmap)f;
        
      LeagueAdapter.LeagueViewHolder lvh = this.flagHolder;
      lvh.blazonView.setImageBitmap(bm);
    } // if
  }
} // FlagBitmapObserver
