package com.ss.arison.events;

/** The side folder (the dock's place at the side) was turned on or off. */
public class DockEnableChangeEvent {
    public final boolean enabled;

    public DockEnableChangeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
