package com.ss.berris.impl;

import android.content.Context;
import android.util.Log;

import indi.shinado.piping.config.InternalConfigs;

/**
 * Build and run flags of the app.
 */
public class AppSettings {

    /** Whether this is a debug build; release builds are not. */
    private static final boolean DEBUG = false;

    public static boolean initFlag = true;

    public static boolean isDebugMode() {
        return DEBUG;
    }

    /** Whether this build shows no ads at all; the store builds show them. */
    public static boolean isAdFree() {
        return false;
    }

    /** Whether the preview overlay after a theme is applied is off; it is on. */
    public static boolean isPreviewDisabled() {
        return false;
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /** Ads are requested as test ads in debug builds. */
    public static boolean isTestMode() {
        return DEBUG;
    }

    /** Logging can be turned on for a release build with "setprop log.tag.Aris DEBUG". */
    public static boolean isLogEnabled() {
        return Log.isLoggable("Aris", Log.DEBUG);
    }

    /** The keyboard pipe goes to the dock when the app's own keyboard is the one in use. */
    public static boolean shouldAddKeyboard(Context context) {
        return new InternalConfigs(context).getInputMethod(0) == 0;
    }

    /**
     * The variant of the app, the last part of its package name, e.g. "sword": remote values set
     * for one variant of the family under key_variant win over the shared key.
     */
    public static String getConfigSuffix(Context context) {
        String packageName = context.getPackageName();
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
