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

    /** The launcher's current values handed to the settings screen, under these keys. */
    public static final String KEY_TEXT_SIZE = "textSize";
    public static final String KEY_INPUT_METHOD = "inputMethod";
    public static final String KEY_KEYBOARD_TEXT_COLOR = "keyboardTextColor";
    public static final String KEY_KEYBOARD_BACKGROUND = "keyboardBackground";
    public static final String KEY_KEYBOARD_BUTTON_COLOR = "keyboardButtonColor";
    public static final String KEY_KEYBOARD_STYLE = "keyboardStyle";
    /** Alone the base colour; followed by a colour type's name, that type's colour. */
    public static final String KEY_TEXT_COLOR = "textColor";

    /** Bits of the settings screen's "flag": the groups the launcher offers (1 is the keyboard). */
    public static final int FLAG_TEXT_SIZE = 2;
    public static final int FLAG_INPUT_METHOD = 4;
    public static final int FLAG_KEYBOARD_BUTTON = 8;
    public static final int FLAG_TEXT_COLOR = 16;
    public static final int FLAG_THEME = 32;
    public static final int FLAG_INSTANT_RUN = 64;

    public static boolean isDebugMode() {
        return DEBUG;
    }

    /** Whether this build shows no ads at all; the store builds show them. */
    public static boolean isAdFree() {
        return false;
    }

    /** Set by tests only: a reward is given without an ad. */
    public static boolean skipAdsForTests = false;

    /** Whether the earn-points screen rewards without showing an ad; never in a build. */
    public static boolean skipAds() {
        return skipAdsForTests;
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
