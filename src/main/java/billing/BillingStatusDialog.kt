/*
 * Shows the purchase choices and turns the user's pick into a PurchaseState, which the result
 * listener gets once the dialog is dismissed. Each button ends in close, which records the state
 * before dismissing, and the dismiss listener logs that state and passes it on. Purchases go
 * through BillingManager; a completed one sets the premium or VIP flag in PremiumStore and posts a
 * PremiumStatusEvent. check skips the dialog for users who already own a product.
 */
package billing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Toast
import com.aris.launcher.sword.R
import com.ss.berris.PurchaseManager.PurchaseState
import com.ss.berris.adtracking.Analytics
import com.ss.berris.events.PremiumStatusEvent
import com.ss.berris.impl.PremiumStore
import com.ss.berris.store.EarnPointsFragment
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import org.greenrobot.eventbus.EventBus

/**
 * Offers premium (one purchase) and VIP, or earning points instead; when it closes it reports what
 * the user got (NONE when they only closed it).
 */
class BillingStatusDialog(private val activity: Activity, private val billingManager: BillingManager,
                          private val from: String) : Dialog(activity, R.style.MGDialog) {

    companion object {
        /** Reports what the user already bought, else asks with the dialog. */
        @JvmStatic
        fun check(activity: Activity, from: String, then: (PurchaseState) -> Unit) {
            val store = PremiumStore(activity)
            when {
                // VIP is tested first, so a store with both flags set reports PURCHASED_VIP.
                store.isVIP() -> then(PurchaseState.PURCHASED_VIP)
                store.isPremium() -> then(PurchaseState.PURCHASED_SINGLE)
                else -> BillingStatusDialog(activity, BillingManager(activity), from).setOnResultListener(then).show()
            }
        }
    }

    /**
     * This stays NONE when the dialog is dismissed other than through one of its buttons.
     */
    private var state = PurchaseState.NONE
    private var onResult: (PurchaseState) -> Unit = {}

    fun setOnResultListener(listener: (PurchaseState) -> Unit): BillingStatusDialog {
        onResult = listener
        return this
    }

    override fun show() {
        setContentView(R.layout.dialog_billing_status)
        findViewById<View>(R.id.btn_purchase_single).setOnClickListener { buy(Skus.purchaseProInApp, PurchaseState.PURCHASED_SINGLE) }
        findViewById<View>(R.id.btn_purchase_vip).setOnClickListener { buy(Skus.purchaseProVip, PurchaseState.PURCHASED_VIP) }
        findViewById<View>(R.id.btn_earn_points).setOnClickListener {
            EarnPointsFragment.launch(activity, from)
            close(PurchaseState.EARN_POINTS)
        }
        // This runs on every dismiss, so the state stored by close is what gets logged and
        // returned.
        setOnDismissListener {
            Analytics.logEvent(activity, "Billing", from, state.name)
            onResult(state)
        }
        super.show()
    }

    private fun buy(sku: String, bought: PurchaseState) {
        // The attempt is recorded before the store is asked, so it counts even when the purchase
        // does not start.
        PremiumStore(activity).setHasPurchaseAttempt(true)
        val started = billingManager.startPurchase(sku, object : PurchaseItemCallback {
            override fun onPurchasesUpdated(purchase: PurchaseItem) {
                val vip = bought == PurchaseState.PURCHASED_VIP
                PremiumStore(activity).apply { if (vip) setVIPPremium(true) else setPremium(true) }
                EventBus.getDefault().post(PremiumStatusEvent(true, vip))
                close(bought)
            }

            override fun onPurchaseCancelled(item: PurchaseItem, code: Int) {
                Toast.makeText(activity, R.string.purchase_failed, Toast.LENGTH_LONG).show()
                close(PurchaseState.PURCHASE_CANCELLED)
            }
        })
        // When startPurchase returns false, the dialog closes at once with PURCHASE_FAILED.
        if (!started) close(PurchaseState.PURCHASE_FAILED)
    }

    private fun close(result: PurchaseState) {
        // The state is set before dismiss so that the dismiss listener reads this result.
        state = result
        dismiss()
    }
}
