package com.ss.arison.events

/** A wallpaper was chosen: a colour (decimal ARGB), the launcher's own, or a picture's address. */
class WallpaperSelectedEvent(val wallpaper: String)
