package com.ss.berris.configs.keyboard;

/** The keyboard's background colour changed. */
public class KeyboardBackgroundEvent {
    public final int color;

    public KeyboardBackgroundEvent(int color) {
        this.color = color;
    }
}
