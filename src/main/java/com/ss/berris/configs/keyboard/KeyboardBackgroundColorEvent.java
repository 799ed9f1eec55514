package com.ss.berris.configs.keyboard;

/** The keyboard's background colour changed. */
public class KeyboardBackgroundColorEvent {
    public final int color;

    public KeyboardBackgroundColorEvent(int color) {
        this.color = color;
    }
}
