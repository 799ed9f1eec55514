package com.ss.common.ads;

/**
 * Where native ads report their loading.
 */
public interface AdsAgent {

    interface Callback {
        void onAdLoaded(INativeAd ad);

        void onAdFailed(INativeAd ad, String message);
    }
}
