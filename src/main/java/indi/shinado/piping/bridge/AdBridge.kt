package indi.shinado.piping.bridge

import com.ss.berris.PurchaseManager

/** What the host offers for premium, ads and the ways to unlock without paying. */
interface AdBridge {
    fun isAdFree(): Boolean

    fun canUsePremiumFeatures(): Boolean

    fun goPremium(fromBack: Boolean, name: String, then: (PurchaseManager.PurchaseState) -> Unit)

    fun rateUs(then: (Boolean) -> Unit)

    fun showFreeMethodDialog(name: String, then: (IConfigBridge.Status) -> Unit)

    fun applyForFree(from: String, preview: String, then: (IConfigBridge.Status) -> Unit)

    fun redeem(code: String)
}
