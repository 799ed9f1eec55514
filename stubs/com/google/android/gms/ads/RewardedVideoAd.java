/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): a rewarded video; requests
 * end in "no fill". Only a test's own call to reward() makes a reward happen.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd {

    public interface Listener {
        void onRewardedVideoAdLoaded();

        void onRewardedVideoAdFailedToLoad(int errorCode);

        void onRewarded(int amount);

        void onRewardedVideoAdClosed();
    }

    private Listener listener;

    public RewardedVideoAd(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd(String unitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /** For tests: the video was watched to its end, rewarded with amount, and closed. */
    public void reward(int amount) {
        listener.onRewarded(amount);
        listener.onRewardedVideoAdClosed();
    }
}
