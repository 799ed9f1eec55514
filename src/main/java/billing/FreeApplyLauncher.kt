/*
 * Plays a rewarded video for the earn-points placement and turns the listener's callbacks into one
 * Status for the caller.
 */
package billing

import android.app.Activity
import com.ss.berris.ads.AdPlacementIds
import com.ss.common.ads.AdProvider
import com.ss.common.ads.RewardedVideoListener
import indi.shinado.piping.bridge.IConfigBridge.Status

/** Applies for free after a rewarded video: APPLIED when it was watched, AD_NOT_DISPLAYED when none loaded, else NONE. */
class FreeApplyLauncher(private val activity: Activity, private val from: String, private val preview: String?) {

    fun launch(loadImmediately: Boolean, then: (Status) -> Unit) {
        // With no video from AdProvider, the caller gets AD_NOT_DISPLAYED and nothing is loaded.
        val video = AdProvider.rewardedVideo() ?: return then(Status.AD_NOT_DISPLAYED)
        video.load(activity, AdPlacementIds.getAdUnitId(activity, AdPlacementIds.earnPointsVideo), object : RewardedVideoListener {
            // Each launch gets its own listener, so this flag starts false; closing before
            // onRewarded reports NONE.
            private var rewarded = false
            override fun onRewarded(amount: Int) { rewarded = true }
            override fun onFailedToLoad(errorCode: Int) = then(Status.AD_NOT_DISPLAYED)
            override fun onOpened() {}
            override fun onStarted() {}
            override fun onClosed() = then(if (rewarded) Status.APPLIED else Status.NONE)
            override fun onLeftApplication() {}
            override fun onCompleted() {}
            // The loaded video is shown from the load callback itself.
            override fun onLoaded() = video.show()
        })
    }
}
