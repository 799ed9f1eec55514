package com.ss.berris.adtracking;

import android.content.Context;
import android.util.Log;

/**
 * The app's event log: each event is written to the log with its values.
 */
public final class Analytics {

    private Analytics() {
    }

    public static void logEvent(Context context, String name, String value) {
        Log.i("Analytics", name + ": " + value);
    }

    public static void logEvent(Context context, String name, String key, String value) {
        Log.i("Analytics", name + ": " + key + "=" + value);
    }
}
