package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/**
 * One feed ad: the network's native ad loaded for a placement, then shown as a view.
 */
public class Ad implements AdsAgent.Callback {

    private final INativeAd nativeAd;
    private Listener listener;
    private String adId;

    public Ad(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /** Prepares the ad for the placement's ad unit; requestAd then loads it. */
    public void load(Context context, String placementId) {
        adId = placementId;
        nativeAd.init(context, placementId);
        nativeAd.setCallback(this);
    }

    public void setAdListener(Listener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        nativeAd.loadAd();
    }

    public String getAdId() {
        return adId;
    }

    public View createView(Context context, int layoutId) {
        return nativeAd.createView(context, layoutId);
    }

    @Override
    public void onAdLoaded(INativeAd ad) {
        if (listener != null) listener.onAdLoaded(this);
    }

    @Override
    public void onAdFailed(INativeAd ad, String message) {
        if (listener != null) listener.onError(this, message);
    }

    public interface Listener {
        void onAdLoaded(Ad ad);

        void onError(Ad ad, String message);
    }
}
