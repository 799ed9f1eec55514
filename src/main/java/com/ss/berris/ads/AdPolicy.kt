package com.ss.berris.ads

import com.ss.berris.impl.AppSettings
import com.ss.berris.impl.PremiumStore

/** Whether an ad placement may show an ad: never to premium users or in ad-free builds. */
class AdPolicy {
    companion object {
        fun shouldShow(settings: PremiumStore, placement: Int) = !settings.isPremium() && !AppSettings.isAdFree()
    }
}
