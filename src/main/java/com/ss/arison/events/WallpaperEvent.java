package com.ss.arison.events;

/** The wallpaper changed: a colour (decimal ARGB) or a picture's address. */
public class WallpaperEvent {
    public final String wallpaper;

    public WallpaperEvent(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}
