package com.ss.berris.configs.keyboard;

/** The keyboard's symbols were shown or hidden. */
public class DisplaySymbolsEvent {
    public final boolean display;

    public DisplaySymbolsEvent(boolean display) {
        this.display = display;
    }
}
