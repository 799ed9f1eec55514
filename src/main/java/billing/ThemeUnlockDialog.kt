package billing

import android.app.Activity
import com.ss.berris.PurchaseManager.PurchaseState
import indi.shinado.piping.bridge.IConfigBridge

/** Unlocks a store theme by a purchase: APPLIED once bought, NONE otherwise. */
class ThemeUnlockDialog(private val activity: Activity, private val from: String, private val name: String) {

    fun start(then: (IConfigBridge.Status) -> Unit) {
        BillingStatusDialog(activity, BillingManager(activity), from).setOnResultListener {
            then(if (it == PurchaseState.PURCHASED_SINGLE || it == PurchaseState.PURCHASED_VIP) IConfigBridge.Status.APPLIED else IConfigBridge.Status.NONE)
        }.show()
    }
}
