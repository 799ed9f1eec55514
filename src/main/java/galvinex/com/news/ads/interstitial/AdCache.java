/*
 * Keeps interstitial ads by ad id in one shared instance and stamps each with the time it was
 * stored. A lookup an hour or more later drops the entry and returns null instead of the ad.
 */
package galvinex.com.news.ads.interstitial;

import com.ss.common.ads.IInterstitialAd;

import java.util.HashMap;
import java.util.Map;

public class AdCache {

    private static AdCache instance;

    private Map<String, IInterstitialAd> adMap = new HashMap<>();
    private Map<String, Long> timestampMap = new HashMap<>();

    public static AdCache getInstance() {
        if (instance == null) {
            instance = new AdCache();
        }

        return instance;
    }

    public void remove(String adId) {
        timestampMap.remove(adId);
        adMap.remove(adId);
    }

    public void put(String adId, IInterstitialAd ad) {
        timestampMap.put(adId, System.currentTimeMillis());
        adMap.put(adId, ad);
    }

    public IInterstitialAd get(String adId) {
        // A missing timestamp means the id was never stored or was removed, because put and remove
        // keep both maps in step.
        Long timestamp = timestampMap.get(adId);
        if (timestamp == null)
            return null;

        long now = System.currentTimeMillis();

        // For example, an ad stored at time t and read at t plus 3,600,000 ms is removed.
        if (now - timestamp >= 3600 * 1000) { //超过一个小时，清掉
            remove(adId);
            return null;
        }

        return adMap.get(adId);
    }
}
