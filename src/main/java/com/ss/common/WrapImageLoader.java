package com.ss.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader, over Universal-Image-Loader (set up when the app starts).
 */
public class WrapImageLoader {

    private static final WrapImageLoader instance = new WrapImageLoader();

    public static WrapImageLoader getInstance() {
        return instance;
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
