package com.ss.berris.configs.keyboard;

/** The look of the keys changed (0 to 5). */
public class KeyboardStyleEvent {
    public final int style;

    public KeyboardStyleEvent(int style) {
        this.style = style;
    }
}
