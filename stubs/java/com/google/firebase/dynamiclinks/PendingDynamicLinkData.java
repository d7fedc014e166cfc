package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** Stand-in for Firebase Dynamic Links' link data (see FirebaseDynamicLinks): the link it carries. */
public class PendingDynamicLinkData {
    private final Uri link;

    public PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }

    /** No minimum version is carried by a plain link. */
    public int getMinimumAppVersion() {
        return 0;
    }
}
