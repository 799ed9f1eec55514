package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/**
 * A native ad: init with its unit id, load, then build or bind a view of its assets.
 */
public interface INativeAd {

    void init(Context context, String id);

    void loadAd();

    void setCallback(AdsAgent.Callback callback);

    View createView(Context context, int layoutId);

    void bindView(View view, int layoutId);

    String getAdvertiser();

    String getHeadline();

    String getBody();

    String getCallToAction();

    default String getAdvertiserName() {
        return getAdvertiser();
    }

    default String getTitle() {
        return getHeadline();
    }

    default String getDescription() {
        return getBody();
    }

    /**
     * The loading callback under the ad's own names.
     */
    interface LoadCallback extends AdsAgent.Callback {
        void onLoaded(INativeAd ad);

        void onFailed(INativeAd ad, String message);

        @Override
        default void onAdLoaded(INativeAd ad) {
            onLoaded(ad);
        }

        @Override
        default void onAdFailed(INativeAd ad, String message) {
            onFailed(ad, message);
        }
    }
}
