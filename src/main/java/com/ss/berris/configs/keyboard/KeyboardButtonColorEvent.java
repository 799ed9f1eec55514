package com.ss.berris.configs.keyboard;

/** The colour of the keys changed. */
public class KeyboardButtonColorEvent {
    public final int color;

    public KeyboardButtonColorEvent(int color) {
        this.color = color;
    }
}
