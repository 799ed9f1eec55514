/*
 * Wraps the network's rewarded video and forwards its events to the RewardedVideoListener given at
 * load time. Each load builds a fresh network video, replacing any earlier one; show plays it only
 * once it has loaded, and destroy drops it so later show calls do nothing.
 */
package com.ss.common.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video of the ad network: load with a listener, then show once loaded. */
public class RewardedVideoAd {

    private com.google.android.gms.ads.RewardedVideoAd video;

    public void load(Context context, String unitId, final RewardedVideoListener listener) {
        video = new com.google.android.gms.ads.RewardedVideoAd(context);
        video.setListener(new com.google.android.gms.ads.RewardedVideoAd.Listener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onLoaded();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                listener.onFailedToLoad(errorCode);
            }

            @Override
            public void onRewarded(int amount) {
                // A reward reports completion first, then the reward with the network's amount.
                listener.onCompleted();
                listener.onRewarded(amount);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                listener.onClosed();
            }
        });
        video.loadAd(unitId, new AdRequest.Builder().build());
    }

    public void show() {
        // Does nothing before load, after destroy, or while the video is still loading.
        if (video != null && video.isLoaded()) video.show();
    }

    public void destroy(Context context) {
        video = null;
    }

    /** The network's video, for tests to reward. */
    public com.google.android.gms.ads.RewardedVideoAd getVideo() {
        return video;
    }
}
