package playstore

import android.content.Context

/** The app store's page of an app, and the form of its order ids. */
object PlayStoreHelper {
    @JvmStatic
    fun getMarketUrl(context: Context, packageName: String) = "market://details?id=$packageName"

    /** The store's order ids read "GPA." and four groups of digits. */
    @JvmStatic
    fun isValidOrderId(orderId: String?) = orderId != null && Regex("GPA\\.\\d{4}-\\d{4}-\\d{4}-\\d{4,5}(\\.\\.\\d+)?").matches(orderId)
}
