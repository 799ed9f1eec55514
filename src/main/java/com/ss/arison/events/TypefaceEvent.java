package com.ss.arison.events;

/** The console's font was chosen in the settings (a font file in the assets). */
public class TypefaceEvent extends TerminalFontChangeEvent {
    public final String typeface;

    public TypefaceEvent(String typeface) {
        super(typeface);
        this.typeface = typeface;
    }
}
