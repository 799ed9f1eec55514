package com.ss.aris.open.icons;

import android.content.Context;

/**
 * The icon pack a launcher draws its pipes' icons from, by the pack's package name.
 */
public abstract class AbsIconPackManager {

    protected final Context context;
    protected final String packName;

    public AbsIconPackManager(Context context, String packName) {
        this.context = context;
        this.packName = packName;
    }
}
