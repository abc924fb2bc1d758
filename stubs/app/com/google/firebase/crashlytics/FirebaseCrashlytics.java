/*
 * Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not served
 * here and needs a Firebase project. It has only the calls that CrashlyticsTree makes, and writes
 * them to the log instead of sending them.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "Recorded exception", throwable);
    }
}
