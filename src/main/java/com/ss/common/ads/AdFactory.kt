package com.ss.common.ads

/** Makes the interstitial the unlock dialog shows on closing. */
class AdFactory {
    companion object {
        fun create(): Ad? = AdProvider.interstitial()?.let { Ad(it) }
    }
}
