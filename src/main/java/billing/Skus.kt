package billing

/** The products sold in the app store. */
object Skus {
    const val purchaseProInApp = "premium"
    const val purchaseProVip = "vip"
    const val donation = "donation"
    /** The store's type of one-time products. */
    const val skuTypeInApp = "inapp"
}
