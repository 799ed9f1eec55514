package com.ss.berris.adtracking;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log: each event is written to the log with its values.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String name) {
        Log.i("Analytics", name);
    }

    /** The event prefix + name, with value. */
    public static void logPrefixedEvent(Context context, String prefix, String value, String name) {
        logEvent(context, prefix + name, "value", value);
    }

    public static void logEvent(Context context, String name, String value) {
        Log.i("Analytics", name + ": " + value);
    }

    public static void logEvent(Context context, String name, String key, String value) {
        Log.i("Analytics", name + ": " + key + "=" + value);
    }
}
