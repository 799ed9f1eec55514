package com.ss.berris.ads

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
    }
}
