package experiment

import remoteconfig.RemoteConfigManager

/** Which ad the app tries: a rewarded interstitial, else a rewarded video. */
object AdExperiment {
    @JvmStatic
    fun useRewardInterstitial() = !RemoteConfigManager().getBoolean(RemoteConfigManager.getUseVideoForRewardOnly())
}
