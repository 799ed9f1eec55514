/*
 * Logs ad lifecycle steps to Analytics under the "AdLogs" category, with one event per placement
 * and step. Integer ids from AdPlacementIds are turned into placement names by
 * Companion.getPlacementName. Most int overloads then call the String overload of the same name,
 * and each single-argument String overload passes a fixed step such as "load", "succeed" or
 * "click" to logEvent. The track and onLoad methods reuse these steps under other names, except
 * trackFill, which logs "fill" directly.
 */
package com.ss.berris.adtracking;

import android.content.Context;

import com.ss.common.Logger;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.ss.berris.ads.AdPlacementIds;

public final class AdTracker {
    /**
     * Holds the id-to-name lookup that every method taking an int id goes through.
     */
    public static final Companion companion = new Companion(null);
    private static final String vpnHomeBannerPlacement = "VPN_HomePageBanner";

    /**
     * Returned by getGoPremiumPlacement and mapped from the go-premium id.
     */
    private static String goPremiumPlacement = "GoPremiumDialog";

    private static String homeBannerPlacement = "HomeBanner";

    private static String rewardPlacement = "RewardIT";

    private static final String pollResultPlacement = "PollResultInterstitial";

    private static final String homepageInterstitialPreloadPlacement = "HomepageInterstitialPreload";

    private static final String prayTimeSiteInterstitialPlacement = "PrayTimeViewInterstitialOnSite";

    private static final String prayTimeHomeInterstitialPlacement = "PrayTimeViewInterstitialAtHome";

    private static final String xActivityPlacement = "XActivity";
    /**
     * May be null, in which case logEvent only writes the debug line.
     */
    private final Context context;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; it only gives a public way to reach the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getGoPremiumPlacement() {
            return AdTracker.getGoPremiumPlacement();
        }

        public final String getHomeBannerPlacement() {
            return AdTracker.getHomeBannerPlacement();
        }

        public final String getRewardPlacement() {
            return AdTracker.getRewardPlacement();
        }

        /**
         * Builds a new map from nine id-name pairs on every call and looks the id up, returning
         * "unknow" for an id not among them. For example, the reward id maps to "RewardIT", so
         * logLoad with it sends step "load" for "RewardIT". If two ids were equal, mapOf would
         * keep the later pair's name.
         */
        public final String getPlacementName(int id) {

            Pair[] pairs = new Pair[]{
                    TuplesKt.to(AdPlacementIds.Companion.getGoPremiumId(), getGoPremiumPlacement()),
                    TuplesKt.to(AdPlacementIds.Companion.getResumeId(), "resume"),
                    TuplesKt.to(AdPlacementIds.Companion.getHomeBannerId(), getHomeBannerPlacement()),
                    TuplesKt.to(AdPlacementIds.Companion.getRewardId(), getRewardPlacement()),
                    TuplesKt.to(AdPlacementIds.Companion.getExitInterstitialId(), "ExitInt"),
                    TuplesKt.to(AdPlacementIds.Companion.getApplyThemeId(), "ApplyTheme"),
                    TuplesKt.to(AdPlacementIds.Companion.getOpenAd2Id(), "openAd2"),
                    TuplesKt.to(AdPlacementIds.Companion.getArisPageId(), "ArisPage"),
                    TuplesKt.to(AdPlacementIds.Companion.getConfigId(), "config")
            };
            Map<Integer, String> map = MapsKt.mapOf(pairs);
            String name = map.get(id);
            return name == null ? "unknow" : name;
        }
    }

    public AdTracker(Context context) {
        this.context = context;
    }

    /**
     * Static getters that the Companion's methods forward to.
     */
    public static final String getGoPremiumPlacement() {
        return goPremiumPlacement;
    }

    public static final String getHomeBannerPlacement() {
        return homeBannerPlacement;
    }

    public static final String getRewardPlacement() {
        return rewardPlacement;
    }

    /**
     * Unknown ids are still logged, under the name "unknow".
     */
    public void logTrigger(int id) {
        String name = companion.getPlacementName(id);

        logTrigger(name);
    }

    /**
     * The error reason takes the place of the step name, so each distinct reason becomes its own
     * event string under the placement.
     */
    public void logError(int id, String errorReason) {
        String name = companion.getPlacementName(id);

        logEventWithReason(name, errorReason);
    }

    public void logTrigger(String placementId) {
        logEvent(placementId, "trigger");
    }

    public void logEventWithReason(String placementId, String reason) {
        logEvent(placementId, reason);
    }

    public void logLoad(int id) {
        String name = companion.getPlacementName(id);

        logLoad(name);
    }

    public void logLoad(String placementId) {
        logEvent(placementId, "load");
    }

    /**
     * The debug line holds the placement followed by "_value", not the event. The Analytics call
     * gets the context, "AdLogs", the placement and the event, and is skipped when context is
     * null.
     */
    public void logEvent(String placementId, String event) {
        Logger.d("AdLogs", placementId + "_value");
        if (this.context != null) {
            Analytics.logEvent(this.context, "AdLogs", placementId, event);
        }
    }

    /**
     * Like logLoad, each int and String pair from here on differs only in its fixed step string.
     */
    public void logSucceed(int id) {
        String name = companion.getPlacementName(id);

        logSucceed(name);
    }

    public void logSucceed(String placementId) {
        logEvent(placementId, "succeed");
    }

    public void logDisplay(int id) {
        String name = companion.getPlacementName(id);

        logDisplay(name);
    }

    public void logDisplay(String placementId) {
        logEvent(placementId, "display");
    }

    public void logDisplayOnResume(int id) {
        String name = companion.getPlacementName(id);

        logDisplayOnResume(name);
    }

    public void logDisplayOnResume(String placementId) {
        logEvent(placementId, "displayOnResume");
    }

    public void logPaused(int id) {
        String name = companion.getPlacementName(id);

        logPaused(name);
    }

    public void logPaused(String placementId) {
        logEvent(placementId, "paused");
    }

    public void logForceShow(int id) {
        String name = companion.getPlacementName(id);

        logForceShow(name);
    }

    public void logForceShow(String placementId) {
        logEvent(placementId, "forceShow");
    }

    public void logRestoreForceShow(int id) {
        String name = companion.getPlacementName(id);

        logRestoreForceShow(name);
    }

    public void logRestoreForceShow(String placementId) {
        logEvent(placementId, "restoreForceShow");
    }

    public void logNotReady(int id) {
        String name = companion.getPlacementName(id);

        logNotReady(name);
    }

    public void logNotReady(String placementId) {
        logEvent(placementId, "notReady");
    }

    public void logInstanceNull(int id) {
        String name = companion.getPlacementName(id);

        logInstanceNull(name);
    }

    public void logInstanceNull(String placementId) {
        logEvent(placementId, "instanceNull");
    }

    public void logNotAvailable(int id) {
        String name = companion.getPlacementName(id);

        logNotAvailable(name);
    }

    public void logNotAvailable(String placementId) {
        logEvent(placementId, "notAvailable");
    }

    public void logCallShowMethod(int id) {
        String name = companion.getPlacementName(id);

        logCallShowMethod(name);
    }

    public void logCallShowMethod(String placementId) {
        logEvent(placementId, "callShowMethod");
    }

    public void logClick(int id) {
        String name = companion.getPlacementName(id);

        logClick(name);
    }

    public void logClick(String placementId) {
        logEvent(placementId, "click");
    }

    /** The earn-points screen's and unlock dialog's names for the steps above. */
    public void trackRequest(int id) {
        logLoad(id);
    }

    public void trackLoaded(int id) {
        logSucceed(id);
    }

    /**
     * The only source of the "fill" step; no log method matches it, so it calls logEvent directly.
     */
    public void trackFill(int id) {
        logEvent(companion.getPlacementName(id), "fill");
    }

    public void trackClick(int id) {
        logClick(id);
    }

    public void trackImpression(int id) {
        logDisplay(id);
    }

    /**
     * The message goes through logError and is logged as the event string.
     */
    public void trackError(int id, String msg) {
        logError(id, msg);
    }

    /**
     * onLoadStarted, onLoadSucceeded and onLoadFailed emit the same events as trackRequest,
     * trackLoaded and trackError, so either naming produces identical events.
     */
    public void onLoadStarted(int id) {
        logLoad(id);
    }

    public void onLoadSucceeded(int id) {
        logSucceed(id);
    }

    public void onLoadFailed(int id, String msg) {
        logError(id, msg);
    }
}
