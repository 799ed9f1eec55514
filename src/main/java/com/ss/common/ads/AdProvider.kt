package com.ss.common.ads

/** Hands out the full-screen ads: interstitials and rewarded videos. */
object AdProvider {
    @JvmStatic
    fun interstitial(): InterstitialAd? = InterstitialAd()

    @JvmStatic
    fun rewardedVideo(): RewardedVideoAd? = RewardedVideoAd()
}
