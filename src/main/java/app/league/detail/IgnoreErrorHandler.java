/*
 * Failure listener that drops the exception after a non-null check; INSTANCE is a ready-made
 * instance to pass in.
 */
package app.league.detail;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class IgnoreErrorHandler implements OnFailureListener {
    public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

    @Override
    public final void onFailure(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "it");
    }
}
