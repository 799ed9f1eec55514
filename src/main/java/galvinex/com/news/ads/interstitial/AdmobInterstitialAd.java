/*
 * Adapts a Google Mobile Ads InterstitialAd to the IInterstitialAd interface. init creates the SDK
 * ad for a unit id and must come before load, show or setLoadListener, since each of them skips
 * its SDK work while that ad is null. load installs an AdListener that sends load results to the
 * caller's LoadListener and sends display events to the ShowListener saved by show, then requests
 * an ad. When remote config turns it on, a delayed check reports a timeout failure if no load
 * answer came in. The request is built once per instance, with a test device added in test mode.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ss.berris.impl.AppSettings;
import com.ss.common.Logger;
import com.ss.common.ads.IInterstitialAd;

import remoteconfig.RemoteConfigManager;

public final class AdmobInterstitialAd implements IInterstitialAd {
    private final String tag = "AdmobInterstitialAd";
    private InterstitialAd interstitialAd;
    private Context context;
    private IInterstitialAd.ShowListener listener;
    private String adUnitId="";
    // Set once the load request has been answered, whether it succeeded or failed
    private boolean loaded;

    private final boolean timeoutEnabled;
    private final int timeoutMillis;
    private final AdRequest adRequest;

    {
        // This runs for every new instance before the constructor body, so the timeout settings
        // and the request are fixed for the object's lifetime, and later remote config values only
        // reach new instances.
        timeoutEnabled = new RemoteConfigManager().getBoolean(RemoteConfigManager.Companion
                .getAdmobManualTimeout());
        timeoutMillis = new RemoteConfigManager().getInt(RemoteConfigManager.Companion
                .getAdmobTimeoutMS());

        AdRequest.Builder builder;

        if (AppSettings.isTestMode()) {
            builder = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID");
        } else {
            builder = new AdRequest.Builder();
        }

        adRequest = builder.build();
    }


    @Override
    public int show(IInterstitialAd.ShowListener listener) {
        Logger.d(tag, "show");
        // Saved so the AdListener from load or setLoadListener can forward opened, closed and
        // clicked events; it replaces any earlier listener.
        this.listener = listener;
        // If init was never called or the load has not finished, nothing is shown and the caller
        // gets the not-loaded result.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            return IInterstitialAd.Companion.getResultShown();
        } else {
            Logger.d(tag, "not loaded");
            return IInterstitialAd.Companion.getResultNotLoaded();
        }
    }


    @Override
    public void init(final Context context, String id) {

        this.context = context;
        adUnitId=id;

        // Each init makes a new SDK object, and a listener set on an earlier one does not carry
        // over, so load or setLoadListener must follow.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(id);

        Logger.d(tag, "load: " + id);
    }

    @Override
    public void setLoadListener(final IInterstitialAd.LoadListener loadCallback) {
        Logger.d(tag,"setLoadAdListener. mInterstitialAd == null? " + (interstitialAd == null));

        // Before init there is no SDK ad, so the callback is never registered and no error is
        // raised.
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Set on both success and failure so the timeout check in load counts the
                    // request as answered.
                    loaded = true;
                    Logger.d(tag, "onAdLoaded");

                    if (loadCallback != null) {
                        loadCallback.onLoaded(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loaded = true;
                    Logger.d(tag, "failed: " + errorCode);
                    if (loadCallback != null) {
                        loadCallback.onFailed(String.valueOf(errorCode));
                    }

                }

                @Override
                public void onAdOpened() {
                    Logger.d(tag, "onInterstitialDisplayed");
                    if (listener != null) {
                        listener.onDisplayed(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    Logger.d(tag, "onAdClosed");
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.d(tag, "onAdClicked");
                    if (listener != null) {
                        listener.onClicked(AdmobInterstitialAd.this);
                    }
                }
            });
        }
    }

    @Override
    public void load(final IInterstitialAd.LoadListener loadCallback) {

        Logger.d(tag, "load ad: " + adUnitId);

        if (interstitialAd != null) {
            // This replaces any listener set through setLoadListener, so only this call's callback
            // hears the result.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    Logger.d(tag, "onAdLoaded");

                    if (loadCallback != null) {
                        loadCallback.onLoaded(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    loaded = true;
                    Logger.d(tag, "failed: " + errorCode);
                    if (loadCallback != null) {
                        loadCallback.onFailed(String.valueOf(errorCode));
                    }

                }

                @Override
                public void onAdOpened() {
                    Logger.d(tag, "onInterstitialDisplayed");
                    if (listener != null) {
                        listener.onDisplayed(AdmobInterstitialAd.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Logger.d(tag, "onAdClosed");
                    if (listener != null) {
                        listener.onClosed();
                    }
                }

                @Override
                public void onAdClicked() {
                    Logger.d(tag, "onAdClicked");
                    if (listener != null) {
                        listener.onClicked(AdmobInterstitialAd.this);
                    }
                }
            });
        }

        // Armed before loadAd is called. For example, with timeoutMillis 5000 and no answer after
        // five seconds, the listener is removed so a late result is dropped, and the callback gets
        // a failure. The no-argument Handler binds to the calling thread's looper, so load must
        // run on a looper thread.
        if (timeoutEnabled)
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // load never resets loaded, so once any request on this object has been
                    // answered, later timeout checks do nothing.
                    if (!loaded) {
                        Logger.d(tag, "admob time out");
                        if (getInterstitialAd() != null)
                            getInterstitialAd().setAdListener(null);
                        if (loadCallback != null) {
                            loadCallback.onFailed("admob time out!");
                        }
                    }
                }
            }, timeoutMillis);

        if (interstitialAd != null)
            interstitialAd.loadAd(adRequest);
    }


    @Override
    public boolean isLoaded() {
        // Asks the SDK directly instead of the loaded field, which also turns true on failure.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public void destroy() {
        // Only drops the reference. Afterwards show reports not loaded, and load can only arm the
        // timeout.
        interstitialAd = null;
    }

    public final String getTag() {
        return this.tag;
    }

    public final InterstitialAd getInterstitialAd() {
        return this.interstitialAd;
    }
}
