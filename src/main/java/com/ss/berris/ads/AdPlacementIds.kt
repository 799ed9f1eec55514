package com.ss.berris.ads

import android.content.Context
import remoteconfig.RemoteConfigManager

/**
 * The ids of the app's ad placements.
 */
class AdPlacementIds {
    companion object {
        val placementOne = 1
        val goPremiumId = 2
        val resumeId = 3
        val homeBannerId = 4
        val rewardId = 5
        val exitInterstitialId = 6
        val applyThemeId = 7
        val openAd2Id = 8
        val arisPageId = 9
        val configId = 10
        val earnPointsInterstitial = 11
        val earnPointsVideo = 12
        val themesDialog = 13

        /** The feed ad that opens in a window on resume. */
        fun getFeedPlacement() = resumeId

        /** Minutes between two window ads. */
        fun getAdInterval(placement: Int) = RemoteConfigManager().getInt(RemoteConfigManager.getAdGapOnResume())

        fun isAdEnabled(placement: Int) = RemoteConfigManager().getBoolean(RemoteConfigManager.getWindowAdEnabled())

        /** The ad unit of the window ad. */
        fun getAdUnitId(context: Context, placement: Int): String = RemoteConfigManager().getString2(
            if (placement == earnPointsVideo) RemoteConfigManager.getAdIdRewardVideo2() else RemoteConfigManager.getAdIdRewardInterstitial())

        fun getPlacementId(context: Context, placement: Int) = RemoteConfigManager().getString2(RemoteConfigManager.getAdIdWindow())
    }
}
