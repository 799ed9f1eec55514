package com.ss.aris.open.util;

import android.util.Log;

/**
 * The console's debug log: messages reach logcat only while shouldLog is on.
 */
public class Logger {

    public static boolean shouldLog = false;

    public static void d(String tag, String message) {
        if (shouldLog) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
