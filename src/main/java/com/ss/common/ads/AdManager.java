package com.ss.common.ads;

import galvinex.com.news.ads.interstitial.AdmobNativeAd;

/**
 * Hands out the feed ads, AdMob native ads.
 */
public class AdManager {

    public static Ad getAd() {
        return new Ad(new AdmobNativeAd());
    }
}
