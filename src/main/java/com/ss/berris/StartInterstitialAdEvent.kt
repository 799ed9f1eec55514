package com.ss.berris

/** Asks the host for an interstitial ad; rewardOnSuccess: the user earns points when it was shown. */
class StartInterstitialAdEvent(val from: String, val rewardOnSuccess: Boolean)
