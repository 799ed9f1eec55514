/*
 * Shows the native ad that AdmobN2InterstitialAd cached as this activity's whole view, and on
 * being destroyed calls onClosed on that class's pending show listener, if there is one.
 */
package galvinex.com.news.ads.nativead;

import android.app.Activity;
import android.os.Bundle;

import com.ss.berris.ads.AdPlacementIds;
import com.ss.common.ads.IInterstitialAd;
import com.ss.common.ads.INativeAd;

import galvinex.com.news.ads.interstitial.AdmobN2InterstitialAd;

/**
 * Shows the native ad that AdmobN2InterstitialAd loaded, full screen; closing it tells the
 * listener that show was given.
 */
public class NativeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        INativeAd ad = AdmobN2InterstitialAd.Companion.getCachedAd();
        // With no cached ad the activity finishes at once; onDestroy still runs, so a pending
        // listener still hears onClosed.
        if (ad == null) {
            finish();
            return;
        }
        // The placement id from AdPlacementIds is passed to createView as its layout id.
        setContentView(ad.createView(this, AdPlacementIds.Companion.getPlacementOne()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IInterstitialAd.ShowListener listener = AdmobN2InterstitialAd.Companion.getPendingListener();
        if (listener != null) {
            listener.onClosed();
        }
    }
}
