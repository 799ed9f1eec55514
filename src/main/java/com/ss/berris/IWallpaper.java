package com.ss.berris;

import android.widget.ImageView;

/** A launcher that draws its own wallpaper. */
public interface IWallpaper {
    ImageView getWallpaperView();

    /** "drawable://" and the resource id. */
    String getDefaultWallpaper();
}
