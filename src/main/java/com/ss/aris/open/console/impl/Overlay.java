package com.ss.aris.open.console.impl;

import android.view.View;

/**
 * A window shown over the console.
 */
public interface Overlay {

    void dismiss();

    /** Something the display can show in place of a line. */
    interface IDisplayable {
        View getView();
    }
}
