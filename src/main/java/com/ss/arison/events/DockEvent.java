package com.ss.arison.events;

/** The dock style changed: the dock at the bottom and the side folder, each on or off. */
public class DockEvent extends DockEnableChangeEvent {
    public final boolean dock;
    public final boolean sideFolder;

    public DockEvent(boolean dock, boolean sideFolder) {
        super(sideFolder);
        this.dock = dock;
        this.sideFolder = sideFolder;
    }
}
