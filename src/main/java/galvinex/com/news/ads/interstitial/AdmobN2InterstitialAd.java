/*
 * Presents a native ad as an interstitial. init creates an AdmobNativeAd, and load wires its
 * callback and starts loading. On success the loaded native ad goes into a static slot. show then
 * starts NativeAdActivity as a new task and stores the show listener in a second static field that
 * Companion exposes. Both statics are shared by every instance, so the latest load or show
 * overwrites them.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.content.Intent;

import com.ss.common.Logger;
import com.ss.common.ads.IInterstitialAd;
import com.ss.common.ads.INativeAd;

import galvinex.com.news.ads.nativead.NativeAdActivity;

public final class AdmobN2InterstitialAd implements IInterstitialAd {

    private Context context;
    private AdmobNativeAd nativeAd;
    private boolean loaded;
    private final String tag = "AdmobN2InterstitalAd";
    private String adUnitId="";

    public static final class Companion {

        private Companion() {
        }

        public final INativeAd getCachedAd() {
            return cachedAd;
        }

        public final void setCachedAd(INativeAd cachedAd) {
            AdmobN2InterstitialAd.cachedAd = cachedAd;
        }

        public final IInterstitialAd.ShowListener getPendingListener() {
            return pendingListener;
        }
    }

    /**
     * Only replaced, never cleared, by the code here.
     */
    private static INativeAd cachedAd;
    private static IInterstitialAd.ShowListener pendingListener;
    public static final Companion Companion = new Companion();



    @Override
    public int show(IInterstitialAd.ShowListener listener) {
        if (!loaded) {
            return IInterstitialAd.Companion.getResultNotLoaded();
        }
        if (context != null) {
            context.startActivity(new Intent(context, NativeAdActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // onDisplayed fires as soon as the activity is requested, and the result is shown whenever
        // an ad has loaded.
        if (listener != null) {
            listener.onDisplayed(this);
        }
        // Cleared so a second show without a new load returns not loaded.
        loaded = false;
        pendingListener = listener;
        return IInterstitialAd.Companion.getResultShown();
    }


    @Override
    public void init(Context context, String id) {
        this.context = context;
        adUnitId=id;
        Logger.d(tag, id);
        this.nativeAd = new AdmobNativeAd();
        this.nativeAd.init(context, id);
    }

    @Override
    public void load(final IInterstitialAd.LoadListener loadCallback) {
        setLoadListener(loadCallback);
        // Without init, nativeAd is null, so no callback is set, nothing loads and the caller is
        // never answered.
        if (this.nativeAd != null) {
            this.nativeAd.loadAd();
        }

    }



    @Override
    public boolean isLoaded() {
        // loaded is set when an ad loads and cleared once it is shown or destroyed.
        return loaded;
    }

    @Override
    public void destroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        loaded = false;
    }

    @Override
    public void setLoadListener(final IInterstitialAd.LoadListener loadCallback) {
        if (this.nativeAd != null) {
            this.nativeAd.setCallback(new INativeAd.LoadCallback() {
                @Override
                public void onFailed(INativeAd ad, String message) {
                    if (loadCallback != null) {
                        // A null message is passed on as "nil" so the caller always gets a string;
                        // a failure leaves loaded unchanged.
                        loadCallback.onFailed(message == null ? "nil" : message);
                    }
                }

                @Override
                public void onLoaded(INativeAd ad) {
                    // Set before the callback runs, so a caller that shows from onLoaded sees the
                    // ad as ready.
                    loaded = true;
                    Companion.setCachedAd(ad);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(AdmobN2InterstitialAd.this);
                    }
                }
            });
        }

    }
}
