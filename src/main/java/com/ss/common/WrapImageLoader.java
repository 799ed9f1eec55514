package com.ss.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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

    /** Loads the image at url into the cache; the callback gets it. */
    public void loadImage(String url, final OnImageLoadCallback callback) {
        ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onImageLoaded(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailed();
            }
        });
    }

    public interface OnImageLoadCallback {
        void onFailed();

        void onImageLoaded(Bitmap bitmap);
    }
}
