package com.ss.berris.store;

import android.content.Context;

/** The theme store under its older name: the store screen. */
public class ThemeStore {

    public static void launch(Context context, String packageName, String wallpaper, boolean isTestServer) {
        StoreFragment.Companion.launchStore(context, packageName, wallpaper, isTestServer);
    }
}
