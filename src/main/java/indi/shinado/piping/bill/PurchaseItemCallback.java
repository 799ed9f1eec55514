package indi.shinado.piping.bill;

/** How a purchase ended: bought, or cancelled (code: the store's reason). */
public interface PurchaseItemCallback {
    void onPurchasesUpdated(PurchaseItem purchase);

    void onPurchaseCancelled(PurchaseItem item, int code);
}
