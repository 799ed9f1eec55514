/*
 * Receives rewarded video events; RewardedVideoAd reports a reward as onCompleted, then onRewarded
 * with its amount.
 */
package com.ss.common.ads;

/** What a rewarded video reports. */
public interface RewardedVideoListener {
    void onRewarded(int amount);

    void onFailedToLoad(int errorCode);

    void onOpened();

    void onStarted();

    void onClosed();

    void onLeftApplication();

    void onCompleted();

    void onLoaded();
}
