/*
 * Checks what application start-up leaves behind under Robolectric, where the application object
 * is expected to be BerrisApplication. It also checks that the ads initializer runs its callback
 * only once the main looper is idled, not inside the call itself.
 */
package com.ss.berris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ss.berris.impl.AppSettings;
import com.ss.common.Logger;
import galvinex.com.news.ads.AdsInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import remoteconfig.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class BerrisApplicationTest {

    @Test
    public void appStartSetsUpLoggingImagesRemoteConfigAndTheEventLog() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BerrisApplication);
        assertFalse(AppSettings.initFlag);
        // Logger's switch must mirror the DLConfigs log flag, whatever value that flag has.
        assertEquals(Logger.shouldLog, com.ryg.utils.DLConfigs.LOG);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(RemoteConfigManager.getInstance() != null);
        // Exactly one AppStart line naming this app's package must appear under the Analytics tag.
        assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream()
                .filter(l -> l.msg.equals("AppStart: package=com.aris.launcher.sword")).count());
    }

    @Test
    public void adsInitializerRunsItsCallbackWhenTheSdkIsReady() {
        // A one-element array lets the lambda count calls, because a captured local must be
        // effectively final.
        int[] calls = {0};
        AdsInitializer.instance.initialize(RuntimeEnvironment.getApplication(), () -> {
            calls[0]++;
            // The callback returns Unit.INSTANCE, the value Kotlin functions with no result
            // return.
            return kotlin.Unit.INSTANCE;
        });
        // A count of zero before idling shows the callback is posted to the main looper rather
        // than run inside initialize.
        assertEquals(0, calls[0]);
        ShadowLooper.idleMainLooper();
        assertEquals(1, calls[0]);
    }
}
