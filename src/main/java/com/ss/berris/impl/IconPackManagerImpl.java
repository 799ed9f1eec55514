package com.ss.berris.impl;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;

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

    /** A pipe that opens no app takes the launcher's own icon for its id ("id=2"), if any; apps take the pack's. */
    @Override
    public Drawable getIcon(Pipe pipe, int color) {
        IconPack own = overrides.get("id=" + pipe.getId());
        if (own == null || pipe.getExecutable().contains(",")) return super.getIcon(pipe, color);
        Drawable drawable = context.getDrawable(own.drawable).mutate();
        if (own.tinted) drawable.setTint(color);
        return drawable;
    }
}
