package com.ss.berris;

import android.view.View;

/** A launcher shown over the system wallpaper; its loading view covers it while it is set. */
public interface ISystemWallpaper {
    View getLoadingView();
}
