package com.ss.arison.events;

/** The console's text size changed (sp). */
public class TextSizeEvent {
    public final int size;

    public TextSizeEvent(int size) {
        this.size = size;
    }
}
