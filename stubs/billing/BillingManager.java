package billing;

import android.app.Activity;
import android.content.Context;

import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

import java.util.ArrayList;
import java.util.List;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service (the one class of the app that talks to the store):
 * nothing is bought. A purchase succeeds only for a product that a test's own call to purchase()
 * has bought.
 */
public class BillingManager {

    private static final Set<String> purchased = new HashSet<>();

    public BillingManager(Context context) {
    }

    /** For tests only: the store charges for the product. */
    public static void purchase(String sku) {
        purchased.add(sku);
    }

    /** The activity the store's purchase screen would be shown over. */
    public void attach(Activity activity) {
    }

    /** Connects to the store: here the service is always there. */
    public void startSetup(Activity activity, BillingSetupListener listener) {
        listener.onSetupFinished(true);
    }

    /** The store's details of the products: here each is listed, with no price known. */
    public void query(List<String> skuIds, String skuType, SkusQueryCallback callback) {
        List<SkuItem> items = new ArrayList<>();
        for (String sku : skuIds) items.add(new SkuItem(sku, ""));
        callback.onSkuDetailsResponse(items);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Starts the purchase of the product; true when it could start. The user pays only for what a
     * test bought; else the purchase ends as cancelled by the user (the store's code 1).
     */
    public boolean startPurchase(String sku, PurchaseItemCallback callback) {
        if (purchased.contains(sku)) {
            callback.onPurchasesUpdated(new PurchaseItem(String.format("GPA.0000-0000-0000-%05d", purchased.size()), sku, ""));
        } else {
            callback.onPurchaseCancelled(new PurchaseItem(null, sku, ""), 1);
        }
        return true;
    }
}
