/*
 * Carries the new auto input text to subscribers. The text is set once in the constructor.
 */
package com.ss.arison.events;

/**
 * The auto input lines changed.
 */
public class AutoInputStringEvent {

    private final String text;

    public AutoInputStringEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
