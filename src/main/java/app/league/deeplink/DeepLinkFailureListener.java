/*
 * Logs a warning with the exception when reading a Firebase dynamic link fails; it holds no state,
 * so one shared instance serves every caller.
 */
package app.league.deeplink;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class DeepLinkFailureListener implements OnFailureListener {
    public static final DeepLinkFailureListener INSTANCE;

    static {
        INSTANCE = new DeepLinkFailureListener();
    }

    @Override
    public final void onFailure(Exception exc) {
        Log.w("MainActivity", "getDynamicLink:onFailure", exc);
    }
}
