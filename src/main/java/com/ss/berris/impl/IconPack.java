package com.ss.berris.impl;

/**
 * An icon drawn from the app's own drawables; tinted ones take the text colour.
 */
public class IconPack {

    public final int drawable;
    public final boolean tinted;

    public IconPack(int drawable, boolean tinted) {
        this.drawable = drawable;
        this.tinted = tinted;
    }
}
