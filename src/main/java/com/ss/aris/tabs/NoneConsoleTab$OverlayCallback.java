package com.ss.aris.tabs;

import com.ss.aris.open.console.impl.AdvanceConsole;

/**
 * A window of the bare console: focus does not matter, and it always closes.
 */
final class NoneConsoleTab$OverlayCallback implements AdvanceConsole.ViewEventCallback {

    @Override
    public void onFocusChange(boolean isFocused) {
    }

    @Override
    public boolean onViewClosed() {
        return true;
    }
}
