/*
 * Starts the Google Mobile Ads SDK through one shared instance and runs the given callback when
 * the SDK reports that initialization is complete.
 */
package galvinex.com.news.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdsInitializer {
    public static final AdsInitializer instance = new AdsInitializer();

    private AdsInitializer() {
    }

    public final void initialize(Context context, Function0<Unit> then) {
        MobileAds.initialize(context, new InitListener(then));
    }
}
