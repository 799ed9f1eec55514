package com.ss.arison.configurable;

import android.app.Activity;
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
        switch (type) {
            // Packed ARGB constants: -1 is Color.WHITE, -65536 is Color.RED, -256 is Color.YELLOW
            // and -16711936 is Color.GREEN.
            default:
                color = -1;
                break;
            case THEME:
                // THEME alone is read from resources, through the activity held in that.
                Activity that = this.that;
                color = that.getResources().getColor(R.color.window_base_color);
                break;
            case PIPE:
                color = -65536;
                break;
            case CONTACT:
                color = -256;
                break;
            case APP:
                color = -16711936;
                break;
        }
        return color;
    }

    @Override
    public int getDefaultTextColor() {
        return -1;
    }
}
