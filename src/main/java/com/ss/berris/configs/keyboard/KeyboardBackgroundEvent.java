package com.ss.berris.configs.keyboard;

/** The keyboard's background colour changed. */
public class KeyboardBackgroundEvent extends KeyboardBackgroundColorEvent {

    public KeyboardBackgroundEvent(int color) {
        super(color);
    }
}
