package billing;

import android.app.Activity;
import android.content.Context;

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

    public void onResume() {
    }

    public void onPause() {
    }

    /** Buys the product: true when the store charged for it. */
    public boolean buy(String sku) {
        return purchased.contains(sku);
    }
}
