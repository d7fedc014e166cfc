/*
 * Puts a successfully loaded Bitmap into the holder's blazon view. Failures and null values are
 * ignored, so the view keeps whatever image it already had.
 */
package app.home2;

import androidx.lifecycle.Observer;
import d.Result;

import android.graphics.Bitmap;

public final class FlagBitmapObserver<T> 
  implements Observer 
{
  public final LeagueAdapter.LeagueViewHolder holder;

  public FlagBitmapObserver(LeagueAdapter.LeagueViewHolder holder, String flag)
  { super();
      
    this.holder = holder;
  }
  
  @Override
  public void onChanged(Object result)
  { Object value = ((Result)result).value;
    
    if( !(value instanceof Result.Failure) && value!=null )
    { Bitmap bitmap = (Bitmap)value;
        
      this.holder.blazonView.setImageBitmap(bitmap);
    } // if
  }
} // FlagBitmapObserver
