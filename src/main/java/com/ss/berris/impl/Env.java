package com.ss.berris.impl;

/**
 * The build's channel: a special channel (a partner's store) opens every setting without points
 * or purchase; this build is the app store's.
 */
public class Env {

    public static boolean isSpecialChannel() {
        return false;
    }

    public static boolean isDebug() {
        return AppSettings.isDebug();
    }
}
