package billing

import android.content.Context
import com.ss.berris.adtracking.Analytics

/** Steps of the promotions, logged as "Promotion" events. */
object PromotionTracker {
    @JvmStatic
    fun track(context: Context, event: String) = Analytics.logEvent(context, "Promotion", event)
}
