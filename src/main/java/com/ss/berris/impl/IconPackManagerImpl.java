package com.ss.berris.impl;

import android.app.Activity;

import com.ss.aris.open.icons.AbsIconPackManager;

import java.util.Map;

/**
 * The launcher's icon pack, with its own icons for some pipes over the pack's.
 */
public class IconPackManagerImpl extends AbsIconPackManager {

    protected final Map<String, IconPack> overrides;

    public IconPackManagerImpl(Activity activity, String packName, Map<String, IconPack> overrides) {
        super(activity, packName);
        this.overrides = overrides;
    }
}
