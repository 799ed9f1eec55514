package com.ss.berris.configs.keyboard;

/** The colour of the keys' labels changed. */
public class KeyboardTextColorEvent {
    public final int color;

    public KeyboardTextColorEvent(int color) {
        this.color = color;
    }
}
