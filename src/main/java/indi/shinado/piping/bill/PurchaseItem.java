package indi.shinado.piping.bill;

/** A purchase in the app store: its order, product and price. */
public class PurchaseItem {

    public final String orderId;
    public final String skuId;
    public final String price;

    public PurchaseItem(String orderId, String skuId, String price) {
        this.orderId = orderId;
        this.skuId = skuId;
        this.price = price;
    }
}
