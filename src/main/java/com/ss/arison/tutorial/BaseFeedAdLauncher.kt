/*
 * Decides when a feed ad may be shown, loads one through AdManager and shows it in an overlay
 * window. onResume shows an ad kept from an earlier load, or asks isAdAvailable and, if allowed,
 * calls loadFeedAd, whose callback passes the ad to displayFeedAd. displayFeedAd stores a display
 * time per space under "ad_space_<space>", which isAdAvailable reads back. While the ad window is
 * open, dialogAdDisplayed switches isAdAvailable to the AdGapWindow rules.
 */
package com.ss.arison.tutorial

import android.os.Bundle
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.Overlay
import com.ss.arison.BaseOverlayLauncher
import com.ss.berris.IPremium
import com.ss.berris.ads.AdPlacementIds
import com.ss.berris.adtracking.AdTracker
import com.ss.berris.impl.AppSettings
import com.ss.common.Logger
import com.ss.common.ads.Ad
import com.ss.common.ads.AdManager
import remoteconfig.RemoteConfigManager

abstract class BaseFeedAdLauncher : BaseOverlayLauncher() {
    /**
     * Casts the host to IPremium, so the hosting class must implement it or the cast throws.
     */
    fun isPremium(): Boolean {
        return (that as IPremium).isPremium()
    }

    private var overlay: Overlay? = null
    val remoteConfig: RemoteConfigManager = RemoteConfigManager()
    /**
     * Set in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var adAnalysis: AdTracker
    private var adLoading = false
    private var visibleCount = 0
    private val adCountLimit = remoteConfig.getInt(RemoteConfigManager.NotificationAdType)
    private val adIntervalLimit = remoteConfig.getInt(RemoteConfigManager.NotificationToAd)
    private var lastDisplayTime: Long = 0
    private var dialogAdDisplayed = false
    private var adSpace: Int = 0
    private var feedAd: Ad? = null

    /**
     * The gap is counted in whole minutes since the stored display time for this space. The ad is
     * allowed only when the user is not premium, the space is enabled and the gap is at least
     * spaceInterval. Example: with maxCount 3 and a dialog ad open, the first two checks need
     * AdGapWindow minutes, and the third resets the counter and needs none.
     */
    fun isAdAvailable(adSpace: Int): Boolean {
        val maxCount: Int
        val spaceInterval: Int

        maxCount = remoteConfig.getInt(RemoteConfigManager.AdGapWindowReload)

        // While a dialog ad is shown, every maxCount-th check waives the interval
        if (dialogAdDisplayed) {
            spaceInterval = if (++visibleCount < maxCount) {
                remoteConfig.getInt(RemoteConfigManager.AdGapWindow)
            } else {
                visibleCount = 0
                0
            }
        } else {
            spaceInterval = if (AppSettings.isAdFree()) 0 else AdPlacementIds.getAdInterval(adSpace)
        }

        var lastDisplayTime = configurations.getCampaignLastDisplayTime("ad_space_$adSpace", 0L)

        // With no stored time, the clock starts now, so the first check sees a gap of 0 and passes
        // only when the interval is 0.
        if (lastDisplayTime == 0L) {
            lastDisplayTime = System.currentTimeMillis()
            configurations.updateCampaignLastDisplayTime("ad_space_$adSpace")
        }

        val length = (System.currentTimeMillis() - lastDisplayTime) / 60000
        val blocked = (that as IPremium).isPremium()

        var enabled = AdPlacementIds.isAdEnabled(adSpace)

        val ret = !blocked && enabled && length >= spaceInterval


        Logger.d("FeedAdLauncher", "ad available: blocked[$blocked], type[$adSpace], visible[$visibleCount], MAX[$maxCount], hasDialogAdDisplayed[$dialogAdDisplayed], enabled[$enabled], length[$length], interval[$spaceInterval] -> $ret")


        return ret
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adAnalysis = AdTracker(that)
    }

    override fun onResume() {
        super.onResume()
        paused = false

        // An ad that loaded while paused is kept in feedAd and shown here without a new
        // availability check.
        if (feedAd != null) {
            displayFeedAd(adSpace, feedAd!!)
        } else if (isAdAvailable(AdPlacementIds.getFeedPlacement())) {
            loadFeedAd(AdPlacementIds.getFeedPlacement()) {
                adSpace = AdPlacementIds.getFeedPlacement()
                feedAd = it
                // While paused, the ad stays in feedAd for the next onResume.
                if (!paused) displayFeedAd(adSpace, feedAd!!)
            }
        }
    }

    private fun displayFeedAd(type: Int, it: Ad) {
        overlay?.dismiss()

        lastDisplayTime = System.currentTimeMillis()
        configurations.updateCampaignLastDisplayTime("ad_space_$type")
        adAnalysis.logDisplay(type)
        dialogAdDisplayed = true
        expandVariables("do display: $type")
        val adWindowCount = RemoteConfigManager().getInt(RemoteConfigManager.AdWindowMaxVisible)

        val adView = it.createView(that, adWindowCount)
        // Cleared so the next onResume loads a fresh ad instead of showing this one again.
        feedAd = null
        overlay = displayOverlay(adView, null, 300, -2, object : AdvanceConsole.ViewEventCallback {
            override fun onFocusChange(isFocused: Boolean) {}

            override fun onViewClosed(): Boolean {
                dialogAdDisplayed = false

                if (remoteConfig.getBoolean(RemoteConfigManager.IsConfigAvailable)) {
                    val lastTime = configurations.getCampaignLastDisplayTime("go_premium_after_resume_ads")
                    val cooldown = (System.currentTimeMillis() - lastTime) / 60000

                    val limit = remoteConfig.getInt(RemoteConfigManager.GoPremiumAfterResumeAd)
                    logDebug("go premium: $cooldown, $limit")
                    // The stored time is updated after every close, whether or not the prompt ran.
                    // So the purchase prompt appears only when two closes are more than limit
                    // minutes apart.
                    if (cooldown > limit) {
                        (that as IPremium).requestPurchase(true, "feedAd") { }
                    }

                    configurations.updateCampaignLastDisplayTime("go_premium_after_resume_ads")
                }
                return true
            }
        })
    }

    private fun loadFeedAd(type: Int, onLoaded: (Ad) -> Unit) {
        // Blocks a second load while one is in flight; the flag is cleared by the listener
        // callbacks, or at once when there is no ad to load.
        if (adLoading) {
            expandVariables("ad is being loaded")
            return
        }

        adLoading = true

        adAnalysis.logTrigger(type)

        expandVariables("loadFeedAd $type")

        feedAd = null
        adAnalysis.logLoad(type)

        val ad = AdManager.getAd()

        if (ad != null) {
            expandVariables("init")
            ad.load(that, AdPlacementIds.getPlacementId(that, type))

            // On error, or on a null ad, only tracking runs. onLoaded is not called, so feedAd
            // stays null and the next onResume tries again.
            ad.setAdListener(object : Ad.Listener {
                override fun onAdLoaded(ad: Ad?) {
                    adLoading = false
                    expandVariables("onAdLoaded:${ad?.getAdId()}")
                    adAnalysis.logSucceed(type)
                    ad?.let(onLoaded)
                }

                override fun onError(ad: Ad?, message: String?) {
                    adLoading = false
                    expandVariables("onError:$message")
                    adAnalysis.logError(type, message ?: "NULL")
                }
            })

            ad.requestAd()
        } else {
            adLoading = false
            expandVariables("null")
        }

    }

    override fun onPause() {
        super.onPause()
        // The load callback in onResume reads this to decide whether to show the ad or hold it.
        paused = true
    }

    /**
     * Debug logging under the same "FeedAdLauncher" tag that isAdAvailable uses.
     */
    private fun expandVariables(xx: String) {
        Logger.d("FeedAdLauncher",xx)
    }
}
