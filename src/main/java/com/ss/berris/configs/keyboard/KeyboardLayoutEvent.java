package com.ss.berris.configs.keyboard;

/** The keyboard's height changed (an index of keyboard_heights). */
public class KeyboardLayoutEvent {
    public final int layout;

    public KeyboardLayoutEvent(int layout) {
        this.layout = layout;
    }
}
