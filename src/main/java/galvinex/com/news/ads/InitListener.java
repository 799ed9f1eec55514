/*
 * Listens for Mobile Ads initialization to finish, logs the status map for each adapter, and then
 * runs the stored callback.
 */
package galvinex.com.news.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ss.common.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class InitListener implements OnInitializationCompleteListener {
    final Function0<Unit> then;

    InitListener(Function0<Unit> then) {
        this.then = then;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Logger.d("AdSettings", "MobileAds.initialize -> " + initializationStatus.getAdapterStatusMap());
        // The callback runs after the log line, and only once the SDK signals completion.
        this.then.invoke();
    }
}
