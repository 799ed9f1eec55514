/*
 * Stand-in for the plugin loader library's (dynamic-load-apk) settings, not served by any registry:
 * its log switch; the loader logs only while it is on.
 */
package com.ryg.utils;

public class DLConfigs {
    public static boolean LOG = false;
}
