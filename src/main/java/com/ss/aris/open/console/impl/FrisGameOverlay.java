package com.ss.aris.open.console.impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A floating window over the console: a title bar, a lock screen over its content, and a minimised
 * state in the dock.
 */
public interface FrisGameOverlay extends Overlay {

    void addTitleBar(int drawable, String title);

    /** Covers the content with a lock screen; a tap on it runs onClick. */
    void lock(String title, String sub, Function0<Unit> onClick);

    /** Shrinks toward the target point of the window and hides. */
    void minimalize(int targetX, int targetY);
}
