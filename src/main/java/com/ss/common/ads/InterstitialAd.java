/*
 * Wraps an AdMob interstitial behind the IInterstitialAd interface and turns its load and show
 * callbacks into this class's own listeners, which receive this wrapper rather than the inner ad.
 * Callers init and load through load, hear the result through the listener given to
 * setLoadListener, then call show once loaded and destroy when done.
 */
package com.ss.common.ads;

import android.app.Activity;

import galvinex.com.news.ads.interstitial.AdmobInterstitialAd;

/** A full-screen ad of the ad network: load for an ad unit, then show once loaded. */
public class InterstitialAd {

    public interface LoadListener {
        void onLoaded(InterstitialAd ad);

        void onError(String msg);
    }

    public interface ShowListener {
        void onClicked(InterstitialAd ad);

        void onShown(InterstitialAd ad);

        void onClosed();
    }

    private final IInterstitialAd ad = new AdmobInterstitialAd();

    public void load(Activity activity, String unitId) {
        ad.init(activity, unitId);
        // No callback is passed here, so load results reach a caller only through the listener
        // given to setLoadListener.
        ad.load(null);
    }

    public void setLoadListener(final LoadListener listener) {
        ad.setLoadListener(new IInterstitialAd.LoadListener() {
            @Override
            public void onLoaded(IInterstitialAd loaded) {
                listener.onLoaded(InterstitialAd.this);
            }

            @Override
            public void onFailed(String message) {
                listener.onError(message);
            }
        });
    }

    /** Answers IInterstitialAd's resultShown when the ad went on screen. */
    public int show(final ShowListener listener) {
        // The listener is called without a null check, so it must be non-null; the result is the
        // inner ad's, IInterstitialAd.resultShown or resultNotLoaded.
        return ad.show(new IInterstitialAd.ShowListener() {
            @Override
            public void onDisplayed(IInterstitialAd shown) {
                listener.onShown(InterstitialAd.this);
            }

            @Override
            public void onClicked(IInterstitialAd clicked) {
                listener.onClicked(InterstitialAd.this);
            }

            @Override
            public void onClosed() {
                listener.onClosed();
            }
        });
    }

    public void destroy() {
        ad.destroy();
    }
}
