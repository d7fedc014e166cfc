package app.league.deeplink;

import android.util.Log;

import b.e.a.b.i.e;

/**
 * Failure side of the dynamic-link lookup; it only logs, so a failed lookup never opens a screen.
 */
public final class DeepLinkFailureListener implements e {
    /**
     * One shared stateless instance is enough because the listener holds no fields.
     */
    public static final DeepLinkFailureListener INSTANCE;

    static {
        DeepLinkFailureListener deepLinkFailureListener = new DeepLinkFailureListener();
        INSTANCE = deepLinkFailureListener;
    }

    @Override
    public final void e(Exception exc) {
        Log.w("MainActivity", "getDynamicLink:onFailure", exc);
    }
}
