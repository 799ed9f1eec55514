package billing

import android.app.Activity
import com.ss.berris.PurchaseFlow
import com.ss.berris.PurchaseManager.PurchaseState

/** Starts a purchase from an unlock dialog: the billing dialog, its outcome as a PurchaseFlow.Result. */
class PurchaseLauncher {
    companion object {
        fun launch(activity: Activity, from: String, then: (PurchaseFlow.Result) -> Unit) =
            BillingStatusDialog.check(activity, from) {
                then(when (it) {
                    PurchaseState.PURCHASED_SINGLE -> PurchaseFlow.Result.PURCHASED_SINGLE
                    PurchaseState.PURCHASED_VIP -> PurchaseFlow.Result.PURCHASED_VIP
                    else -> PurchaseFlow.Result.NONE
                })
            }
    }
}
