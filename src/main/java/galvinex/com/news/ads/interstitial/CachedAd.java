/*
 * Wraps an interstitial ad that already exists so it can be handed out again without a new
 * request. load answers at once when the wrapped ad is ready; otherwise it passes the callback on
 * as the wrapped ad's load listener. show, isLoaded and destroy go straight to the wrapped ad.
 */
package galvinex.com.news.ads.interstitial;

import android.content.Context;

import com.ss.common.Logger;
import com.ss.common.ads.IInterstitialAd;

public final class CachedAd implements IInterstitialAd {

    private final IInterstitialAd ad;

    public final IInterstitialAd getAd() {
        return this.ad;
    }

    public CachedAd(IInterstitialAd ad) {
        this.ad = ad;
    }

    private final void log(String message) {
        Logger.d("IEIAd@CacheAgent", message);
    }

    @Override
    public int show(IInterstitialAd.ShowListener listener) {
        return this.ad.show(listener);
    }


    @Override
    public void init(Context context, String id) {
        // The wrapped ad is used as it is
    }

    @Override
    public void load(final IInterstitialAd.LoadListener callback) {
        // If the wrapped ad is still loading, the wrapped ad's own listener code decides which
        // object it passes to this callback.
        if (this.ad.isLoaded()) {
            log("ad is ready");
            if (callback != null) {
                callback.onLoaded(CachedAd.this);
            }
        } else {
            log("ad is not ready");
            this.ad.setLoadListener(callback);
        }
    }

    @Override
    public boolean isLoaded() {
        return this.ad.isLoaded();
    }

    /**
     * Ignored, because callers register through load instead.
     */
    @Override
    public void setLoadListener(IInterstitialAd.LoadListener callback) {
    }

    @Override
    public void destroy() {
        this.ad.destroy();
    }
}
