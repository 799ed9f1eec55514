/*
 * Gets the product details that a store query returned, or null.
 */
package indi.shinado.piping.bill

interface SkusQueryCallback {
    fun onSkuDetailsResponse(skuDetails: List<SkuItem>?)
}
