/*
 * Supplies fixed defaults for a lockable terminal launcher: text size 11, icon size 0, column and
 * span counts of -1, theme index 0, and a text color per color type. At creation, the text size
 * stored in the configurations, or 11 when none is stored, is applied to the console.
 */
package com.ss.arison.configurable;

import android.graphics.Color;

import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.arison.R;
import com.ss.arison.lock.BaseLockableTerminalLauncher;
import com.ss.berris.FullSettings;
import com.ss.berris.TextSizeable;

public abstract class DefaultConfigTerminalLauncher extends BaseLockableTerminalLauncher implements ITextureAris, FullSettings, TextSizeable {

    @Override
    public int getTextSize() {
        return 11;
    }

    /** The stored text size, or this size, goes to the console at start. */
    @Override
    protected boolean doCreate() {
        // The parent's creation runs first, and its result is returned unchanged once the text
        // size has been applied.
        boolean first = super.doCreate();
        setTextSize(configurations.getTextSize(getTextSize()));
        return first;
    }

    @Override
    public int getIconSize() {
        return 0;
    }

    @Override
    public int getColumnCount() {
        return -1;
    }

    @Override
    public int getSpanCount() {
        // No fixed span count: as with the column count, -1 leaves it to the view.
        return -1;
    }

    @Override
    public int getThemeIndex() {
        return 0;
    }

    @Override
    public int getDefaultTextColor(ColorType type) {
        int color;
        // Listing default first does not stop THEME, PIPE, CONTACT and APP from matching their own
        // cases, so only other types get white.
        switch (type) {
            default:
                color = Color.WHITE;
                break;
            case THEME:
                // Only THEME depends on resources: it reads the window base color through the
                // `that` reference.
                color = this.that.getResources().getColor(R.color.window_base_color);
                break;
            case PIPE:
                color = Color.RED;
                break;
            case CONTACT:
                color = Color.YELLOW;
                break;
            case APP:
                color = Color.GREEN;
                break;
        }
        return color;
    }

    @Override
    public int getDefaultTextColor() {
        return Color.WHITE;
    }
}
