package com.ss.arison.events;

/** The input method changed: 0 the app's own keyboard, else the system's. */
public class InputMethodEvent {
    public final int type;

    public InputMethodEvent(int type) {
        this.type = type;
    }
}
