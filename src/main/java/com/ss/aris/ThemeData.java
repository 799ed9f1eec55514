/*
 * Holds an immutable set of theme settings: a wallpaper reference, a startup text, five colors as
 * ints, a typeface file name and an items string, all read back through getters. The nine-argument
 * constructor rejects null strings through Kotlin's intrinsics checks. The bitmask constructor
 * swaps chosen arguments for built-in defaults before calling it. The no-argument constructor sets
 * every mask bit, so an instance built that way holds only defaults.
 */
package com.ss.aris;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeData {
    private final String wallpaper;
    private final String initText;
    private final int baseColor;
    private final int accentColor;

    private final int backgroundColor;
    private final int borderColor;
    private final int titleColor;

    private final String typeface;
    private final String items;

    public ThemeData() {
        // 511 is binary 111111111, which sets all nine bits from 1 to 256. Every argument is
        // therefore replaced, and the nulls passed here never reach the null checks.
        this(null, null, 0, 0, 0, 0, 0, null, null, 511, null);
    }

    public ThemeData(String wallpaper, String initText, int baseColor, int accentColor, int backgroundColor, int borderColor, int titleColor, String typeface, String items) {
        // Each of these four checks throws at once if its string is null; the int colors need no
        // check.
        Intrinsics.checkParameterIsNotNull(wallpaper, "wallpaper");
        Intrinsics.checkParameterIsNotNull(initText, "initText");
        Intrinsics.checkParameterIsNotNull(typeface, "typeface");
        Intrinsics.checkParameterIsNotNull(items, "items");
        this.wallpaper = wallpaper;
        this.initText = initText;
        this.baseColor = baseColor;
        this.accentColor = accentColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.titleColor = titleColor;
        this.typeface = typeface;
        this.items = items;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ThemeData(String wallpaper, String initText, int baseColor, int accentColor, int backgroundColor, int borderColor, int titleColor, String typeface, String items, int mask, DefaultConstructorMarker marker) {
        // Bit n stands for the n-th argument in order. For example, mask 6 sets bits 2 and 4, so
        // initText and baseColor take their defaults and the other seven arguments pass through
        // unchanged. The defaults are non-null, so an argument whose bit is set may be null.
        this(
                (mask & 1) != 0 ? "drawable://2131231356" : wallpaper,
                (mask & 2) != 0 ? "S.W.O.R.D.\nProgress ...\n--------------------\napmd 3.2.1 interfacing with apm driver 1.14 and APM BIOS 1.2\nAPM BIOS found, power management function enabled\nPCMCIA found, starting cardmgr\nFirewire found, managed by swordplug: (Re-)scanning firewire devices 1..2..3 Done\nConfiguration 1..2..3 ready\n--------------------\n\npxeSTATICgpxe 611 bytes[SCRIPT][LOADED]\nDHCP (met0 54:23:43:54:65:00:32 OK\nPXEswordnet 3.49 2020-04-02 Copyright (C) by swordrella\nPXE entry point found at 12:43:43:91:1C\nIP-10.2.3.12:12:34:23:1C:9B:7A:77:9ETrying pexswordnet.cfg/default\nConfigurations loaded." : initText,
                (mask & 4) != 0 ? -570425345 : baseColor,
                (mask & 8) != 0 ? -65536 : accentColor,
                (mask & 16) != 0 ? -1426089728 : backgroundColor,
                (mask & 32) != 0 ? -4998379 : borderColor,
                (mask & 64) != 0 ? -6750208 : titleColor,
                (mask & 128) != 0 ? "playfair.ttf" : typeface,
                (mask & 256) != 0 ? "" : items);
    }

    public final String getWallpaper() {
        return wallpaper;
    }

    public final String getInitText() {
        return initText;
    }

    public final int getBaseColor() {
        return baseColor;
    }

    public final int getAccentColor() {
        return accentColor;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getTitleColor() {
        return titleColor;
    }

    public final String getTypeface() {
        return typeface;
    }

    /**
     * When built with bit 256 set, or with no arguments, this returns the empty string, never
     * null.
     */
    public final String getItems() {
        return items;
    }
}
