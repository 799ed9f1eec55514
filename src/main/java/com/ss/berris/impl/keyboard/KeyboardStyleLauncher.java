package com.ss.berris.impl.keyboard;

import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.impl.IconPack;

import java.util.Map;

/**
 * The launcher layer whose keyboard and icons take their style from the launcher: the icons it
 * provides for pipes override those of any icon pack.
 */
public abstract class KeyboardStyleLauncher extends BaseBerrisLauncher {

    /** Icons by pipe script part, such as "id=2". */
    protected abstract Map<String, IconPack> provideIconMap();

    @Override
    protected Map<String, IconPack> getIconPackOverrides() {
        return provideIconMap();
    }
}
