package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Dynamic Links, which is not served: the launching intent's data is the
 * link itself, with no Firebase service behind it.
 */
public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** A finished task with the intent's link, or with null when the intent carries none. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // Any data URI counts as a link here; Firebase gives null for ordinary ones.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
