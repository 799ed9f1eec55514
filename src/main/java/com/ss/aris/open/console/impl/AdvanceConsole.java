package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A console that can also show a pipe's view in a window over the screen.
 */
public interface AdvanceConsole extends DeviceConsole {

    Overlay displayOverlay(View view, Pipe pipe, int width, int height, ViewEventCallback callback);

    void clearOverlays();

    /** The content view of the window opened for pipe, or null. */
    View getOverlayByPipe(Pipe pipe);

    /** Closes the window that holds view. */
    void removeOverlay(View view);

    interface ViewEventCallback {
        void onFocusChange(boolean isFocused);

        /** True lets the view close. */
        boolean onViewClosed();
    }
}
