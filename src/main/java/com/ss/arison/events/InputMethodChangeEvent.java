package com.ss.arison.events;

/** The input method (the app's keyboard or the system's) changed. */
public class InputMethodChangeEvent {
    public final int type;

    public InputMethodChangeEvent(int type) {
        this.type = type;
    }
}
