package com.ss.berris;

import android.view.View;

/** A launcher with a view that opens the home settings on a long press. */
public interface LongClickable {
    View getLongClickableView();
}
