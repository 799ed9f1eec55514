/*
 * Robolectric tests of the AdMob ad wrappers. A plain and a native interstitial find no fill,
 * which is reported as failure "3". A cached wrapper joins the load of the ad it wraps, and a
 * native interstitial, once filled through reflection, shows full screen in NativeAdActivity. The
 * feed view's layout rules are also checked. Both listeners append to one events list, so
 * assertions check the order of callbacks. The native interstitial keeps its cached ad in
 * companion state, which the tests clear by hand.
 */
package galvinex.com.news.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ss.berris.ads.AdPlacementIds;
import com.ss.common.ads.IInterstitialAd;
import galvinex.com.common.R;
import galvinex.com.news.ads.nativead.NativeAdActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback adds one entry, so comparing whole lists checks both which callbacks ran and
     * their order.
     */
    private final List<String> events = new ArrayList<>();

    private final IInterstitialAd.LoadListener loadListener = new IInterstitialAd.LoadListener() {
        @Override
        public void onLoaded(IInterstitialAd ad) {
            events.add("loaded");
        }

        @Override
        public void onFailed(String message) {
            events.add("failed " + message);
        }
    };

    private final IInterstitialAd.ShowListener showListener = new IInterstitialAd.ShowListener() {
        @Override
        public void onDisplayed(IInterstitialAd ad) {
            events.add("displayed");
        }

        @Override
        public void onClicked(IInterstitialAd ad) {
            events.add("clicked");
        }

        @Override
        public void onClosed() {
            events.add("closed");
        }
    };

    /** A native ad as the SDK would hand it over. */
    private static UnifiedNativeAd nativeAd(String advertiser, String headline, String body, String cta) {
        // Only the getters the ad views read are given values. The icon is null, so no image is
        // loaded.
        return new UnifiedNativeAd() {
            public String getAdvertiser() { return advertiser; }
            public String getBody() { return body; }
            public String getCallToAction() { return cta; }
            public String getHeadline() { return headline; }
            public NativeAd.Image getIcon() { return null; }
            public void destroy() { }
        };
    }

    /** The SDK fills the native ad that ad loads, as onUnifiedNativeAdLoaded hands it over. */
    private static void fill(AdmobN2InterstitialAd ad) {
        // Reads the interstitial's private "nativeAd" loader by reflection, gives it a filled ad
        // and calls its callback's onAdLoaded, as a real load would.
        AdmobNativeAd loader = ReflectionHelpers.getField(ad, "nativeAd");
        loader.setNativeAd(nativeAd("Shop", "Big sale", "All half price", "Buy"));
        loader.getCallback().onAdLoaded(loader);
    }

    @Test
    public void interstitialWithNoFillFailsAndIsNotShown() {
        AdmobInterstitialAd ad = new AdmobInterstitialAd();
        ad.init(app, "unit");
        ad.load(loadListener);
        ShadowLooper.idleMainLooper();
        // Without a fill the listener gets one failure, "failed 3". The ad stays not loaded, and
        // show returns the not-loaded result without showing.
        assertEquals(List.of("failed 3"), events);
        assertFalse(ad.isLoaded());
        assertEquals(IInterstitialAd.Companion.getResultNotLoaded(), ad.show(showListener));
    }

    @Test
    public void cachedAdJoinsThePendingLoadOfTheAdItWraps() {
        AdmobInterstitialAd ad = new AdmobInterstitialAd();
        ad.init(app, "unit");
        // The load starts without a listener. Loading through the cached wrapper attaches
        // loadListener to that pending load, so its failure is reported once.
        ad.load(null);
        AdCache.getInstance().put("unit", new CachedAd(ad));
        IInterstitialAd cached = AdCache.getInstance().get("unit");
        cached.load(loadListener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed 3"), events);
        // After removal the cache returns null for the unit.
        AdCache.getInstance().remove("unit");
        assertNull(AdCache.getInstance().get("unit"));
    }

    @Test
    public void nativeInterstitialReportsNoFillAndShowsTheCachedAdFullScreen() {
        AdmobN2InterstitialAd ad = new AdmobN2InterstitialAd();
        ad.init(app, "unit");
        ad.load(loadListener);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("failed 3"), events);

        fill(ad);
        // After the failed load, fill makes the ad ready. show then returns the shown result and
        // starts NativeAdActivity.
        assertEquals(IInterstitialAd.Companion.getResultShown(), ad.show(showListener));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeAdActivity.class.getName(), started.getComponent().getClassName());

        // The activity shows the advertiser "Shop". Taking it through pause, stop and destroy
        // makes it report closed, which finishes the sequence failed, loaded, displayed, closed.
        try (ActivityController<NativeAdActivity> c = Robolectric.buildActivity(NativeAdActivity.class, started).setup()) {
            TextView name = c.get().findViewById(R.id.feed_item_name);
            assertEquals("Shop", name.getText().toString());
            c.pause().stop().destroy();
        }
        assertEquals(List.of("failed 3", "loaded", "displayed", "closed"), events);
        // The cached ad is static companion state and is cleared so it does not leak into other
        // tests.
        AdmobN2InterstitialAd.Companion.setCachedAd(null);
    }

    @Test
    public void nativeInterstitialIsNoLongerReadyOnceShownOrDestroyed() {
        AdmobN2InterstitialAd ad = new AdmobN2InterstitialAd();
        ad.init(app, "unit");
        ad.load(loadListener);
        // Filled before each check, so isLoaded turns false because of show and then because of
        // destroy, not because no ad was loaded.
        fill(ad);
        ad.show(showListener);
        assertFalse(ad.isLoaded());
        fill(ad);
        ad.destroy();
        assertFalse(ad.isLoaded());
        AdmobN2InterstitialAd.Companion.setCachedAd(null);
    }

    @Test
    public void feedViewFollowsTheAdvertiserTitleAndCallToActionRules() {
        AdmobNativeAd ad = new AdmobNativeAd();
        ad.init(app, "unit");

        // Empty advertiser and call to action: the headline goes into the name field and the title
        // and CTA are GONE. Placement one's layout has no description view at all.
        ad.setNativeAd(nativeAd("", "Big sale", "All half price", ""));
        View one = ad.createView(app, AdPlacementIds.Companion.getPlacementOne());
        assertEquals("Big sale", ((TextView) one.findViewById(R.id.feed_item_name)).getText().toString());
        assertEquals(View.GONE, one.findViewById(R.id.feed_item_title).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.feed_item_cta).getVisibility());
        assertNull(one.findViewById(R.id.feed_item_desc));

        // With every field set, the resume placement shows the advertiser as the name, a visible
        // title, the CTA text and the body as description. The image slot is an AdMediaView.
        ad.setNativeAd(nativeAd("Shop", "Big sale", "All half price", "Buy"));
        View two = ad.createView(app, AdPlacementIds.Companion.getResumeId());
        assertEquals("Shop", ((TextView) two.findViewById(R.id.feed_item_name)).getText().toString());
        assertEquals(View.VISIBLE, two.findViewById(R.id.feed_item_title).getVisibility());
        assertEquals("Buy", ((TextView) two.findViewById(R.id.feed_item_cta)).getText().toString());
        assertEquals("All half price", ((TextView) two.findViewById(R.id.feed_item_desc)).getText().toString());
        assertSame(AdMediaView.class, two.findViewById(R.id.feed_item_image).getClass());
    }
}
