package billing

import android.content.Context
import com.ss.berris.adtracking.Analytics

/** Steps of the purchase flows, logged as "Billing" events. */
object BillingTracker {
    @JvmStatic
    fun track(context: Context, event: String) = Analytics.logEvent(context, "Billing", event)

    @JvmStatic
    fun track(context: Context, from: String, event: String) = Analytics.logEvent(context, "Billing", from, event)
}
