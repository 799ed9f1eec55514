package com.ss.arison.events;

/** The plugins were turned on or off. */
public class ShowPluginsEvent {
    public final boolean show;

    public ShowPluginsEvent(boolean show) {
        this.show = show;
    }
}
