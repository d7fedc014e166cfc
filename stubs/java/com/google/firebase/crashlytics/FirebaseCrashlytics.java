package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics, which is not served: it keeps the user id that crash reports
 * would carry, and reports nothing.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
