package com.ss.arison.events;

/** The console's font changed; value is the font file in the assets. */
public class TerminalFontChangeEvent {
    public final String value;

    public TerminalFontChangeEvent(String value) {
        this.value = value;
    }
}
