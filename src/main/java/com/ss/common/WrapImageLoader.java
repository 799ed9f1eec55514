package com.ss.common;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The app's image loader, over Universal-Image-Loader (set up when the app starts).
 */
public class WrapImageLoader {

    private static final WrapImageLoader instance = new WrapImageLoader();

    public static WrapImageLoader getInstance() {
        return instance;
    }

    /** Shows the image at url, or the drawable placeholder while it loads and when there is none. */
    public void displayImage(String url, int placeholder, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build());
    }

    public void displayImage(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }
}
