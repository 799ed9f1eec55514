package com.ss.arison.events;

/** The input method changed: 0 the app's own keyboard, else the system's. */
public class InputMethodEvent extends InputMethodChangeEvent {

    public InputMethodEvent(int type) {
        super(type);
    }
}
