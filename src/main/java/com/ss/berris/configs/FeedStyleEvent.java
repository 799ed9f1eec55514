package com.ss.berris.configs;

/** The look of a notification that opens on a tap changed (0 or 1). */
public class FeedStyleEvent {
    public final int style;

    public FeedStyleEvent(int style) {
        this.style = style;
    }
}
