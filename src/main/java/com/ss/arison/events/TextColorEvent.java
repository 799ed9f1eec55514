/*
 * Carries the colour type that changed and its new colour value, both fixed when the event is
 * built.
 */
package com.ss.arison.events;

import com.ss.aris.open.console.functionality.ITextureAris;

/** A text colour of the console changed. */
public class TextColorEvent {
    public final ITextureAris.ColorType colorType;
    public final int color;

    public TextColorEvent(ITextureAris.ColorType colorType, int color) {
        this.colorType = colorType;
        this.color = color;
    }
}
