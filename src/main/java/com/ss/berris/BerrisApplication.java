/*
 * Initializes app-wide libraries at process start. It resets AppSettings.initFlag and sets one
 * logging switch across three loggers. It then sets up ActiveAndroid, the ad and stats
 * initializers and Universal Image Loader with a default configuration, and finally AdsInitializer
 * with the shared callback instance.
 */
package com.ss.berris;

import com.activeandroid.ActiveAndroid;
import com.ss.aris.open.OpenDefaultApplication;
import com.ss.common.Logger;

import ads.AdInitializer;
import com.ss.berris.impl.AppSettings;
import galvinex.com.news.ads.AdsInitializer;
import remoteconfig.StatsInitializer;

public final class BerrisApplication extends OpenDefaultApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        AppSettings.initFlag = false;

        // Either setting alone turns logging on for all three loggers.
        boolean shouldLog = AppSettings.isDebugMode() || AppSettings.isLogEnabled();

        com.ryg.utils.DLConfigs.LOG = shouldLog;
        Logger.shouldLog = shouldLog;
        com.ss.aris.open.util.Logger.shouldLog = shouldLog;

        ActiveAndroid.initialize(this, false);
        AdInitializer.instance.initialize(this);
        StatsInitializer.initialize(this);

        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        AdsInitializer.instance.initialize(this, BerrisApplicationInitCallback.instance);

    }
}
