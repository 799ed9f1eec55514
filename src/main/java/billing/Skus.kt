package billing

/** The products sold in the app store. */
object Skus {
    const val purchaseProInApp = "premium"
    const val purchaseProVip = "vip"
}
