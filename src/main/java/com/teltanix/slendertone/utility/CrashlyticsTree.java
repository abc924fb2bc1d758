/*
 * Timber tree that writes every log call to Crashlytics as "priority/tag: message", with the
 * numeric priority, and records any attached throwable only at WARN or above.
 */
package com.teltanix.slendertone.utility;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public class CrashlyticsTree extends Timber.Tree {

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        FirebaseCrashlytics.getInstance().log(String.format("%s/%s: %s", priority, tag, message));
        if (throwable != null && priority >= Log.WARN) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }
}
