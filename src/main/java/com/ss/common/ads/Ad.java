/*
 * Puts either a native feed ad or a full-screen ad behind one type, and each kind has its own
 * order of calls. For a native ad, load(context, placementId) sets up the INativeAd and registers
 * this object as its callback, and requestAd fetches the ad. onAdLoaded or onAdFailed then pass
 * the result to the Listener from setAdListener, and createView inflates the ad. For a full-screen
 * ad, prepare stores the activity and the unit id, load(LoadListener) starts the request and
 * passes on its outcome, and show passes on the display events. Listeners receive this wrapper
 * instead of the inner ad.
 */
package com.ss.common.ads;

import android.content.Context;
import android.view.View;

/**
 * One ad: a feed ad (the network's native ad loaded for a placement, then shown as a view), or a
 * full-screen one (prepared for an ad unit, loaded, then shown).
 */
public class Ad implements AdsAgent.Callback {

    /** What show answers when the full-screen ad went on screen. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public int getShownCode() {
            return IInterstitialAd.Companion.getResultShown();
        }
    }

    public interface LoadListener {
        void onLoaded(Ad ad);

        void onError(String msg);
    }

    public interface ShowListener {
        void onClosed();

        void onShown(Ad ad);

        void onClicked(Ad ad);
    }

    private final INativeAd nativeAd;
    private InterstitialAd interstitial;
    private android.app.Activity activity;
    private Listener listener;
    private String adId;

    public Ad(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public Ad(InterstitialAd interstitial) {
        // This object holds no native ad, so it is used through prepare, load(LoadListener) and
        // show.
        this((INativeAd) null);
        this.interstitial = interstitial;
    }

    public void prepare(android.app.Activity activity, String unitId) {
        this.activity = activity;
        adId = unitId;
    }

    public void load(final LoadListener loadListener) {
        interstitial.load(activity, adId);
        interstitial.setLoadListener(new InterstitialAd.LoadListener() {
            @Override
            public void onLoaded(InterstitialAd ad) {
                loadListener.onLoaded(Ad.this);
            }

            @Override
            public void onError(String msg) {
                loadListener.onError(msg);
            }
        });
    }

    public Integer show(final ShowListener showListener) {
        // The returned code comes from the full-screen ad itself; Companion.getShownCode gives the
        // value that means the ad went on screen.
        return interstitial.show(new InterstitialAd.ShowListener() {
            @Override
            public void onClicked(InterstitialAd ad) {
                showListener.onClicked(Ad.this);
            }

            @Override
            public void onShown(InterstitialAd ad) {
                showListener.onShown(Ad.this);
            }

            @Override
            public void onClosed() {
                showListener.onClosed();
            }
        });
    }

    /** Prepares the ad for the placement's ad unit; requestAd then loads it. */
    public void load(Context context, String placementId) {
        // Here adId holds the placement, while prepare fills it with the ad unit, and getAdId
        // returns whichever was set last.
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
        // With no listener set, the result is dropped, so setAdListener has to come before
        // requestAd.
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
