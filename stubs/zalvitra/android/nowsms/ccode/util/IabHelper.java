/*
 * Stand-in for the in-app billing helper (IabHelper of Google Play's in-app billing sample code) and the billing
 * service behind it, which the host has not. It answers unpaid: setup succeeds; an inventory query returns the store's
 * listing (title, description, price) of each SKU asked and the purchases on record, which are none; a purchase flow
 * ends unpaid and records nothing. Only a test's own call to recordPurchase puts a purchase on record, and consuming
 * it takes it off.
 */
package zalvitra.android.nowsms.ccode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * The store's listings: SKU to title, description and price. The store adds the app's name to each title.
     */
    private static final Map<String, String[]> LISTINGS = new HashMap<String, String[]>();
    static {
        LISTINGS.put("com.zalvitra.android.nowsms.premiumversion",
                new String[]{"Premium", "Create your own colour theme", "$1.99"});
        LISTINGS.put("com.zalvitra.android.nowsms.setemojiblue",
                new String[]{"Blue emoji", "The emoji set in blue", "$0.99"});
        LISTINGS.put("com.zalvitra.android.nowsms.setemojiclassic",
                new String[]{"Classic emoji", "The classic emoji set", "$0.99"});
    }

    /**
     * The purchases on record with the billing service, which outlives the app.
     */
    private static final Map<String, Purchase> PURCHASES = new HashMap<String, Purchase>();

    private final String appName;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The key would check the signatures of the service's answers; the stand-in signs none.
     */
    public IabHelper(Context context, String base64PublicKey) {
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * For tests only: puts a paid purchase of sku on record, as the billing service would after the user paid. The
     * app never calls it.
     */
    public static void recordPurchase(String sku) {
        PURCHASES.put(sku, new Purchase(sku));
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Ends at once, unpaid: nothing is bought.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "No payment can be made here: " + sku + " is not bought."), null);
    }

    /**
     * No purchase flow stays open for a result to finish, so no result is the helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The purchases on record and, when querySkuDetails is set, the listings of the SKUs asked that the store sells.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (Purchase purchase : PURCHASES.values()) {
            inventory.addPurchase(purchase);
        }
        if (querySkuDetails) {
            for (String sku : moreSkus) {
                String[] listing = LISTINGS.get(sku);
                if (listing != null) {
                    inventory.addSkuDetails(new SkuDetails(sku, listing[0] + " (" + appName + ")", listing[1],
                            listing[2]));
                }
            }
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                inventory);
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, new ArrayList<String>(), listener);
    }

    /**
     * Takes the purchase off the record, so that its product can be bought again.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (PURCHASES.remove(purchase.getSku()) == null) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
                    "Item not owned: " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume."));
        }
    }

    /**
     * Holds no connection to the billing service, so there is nothing to release.
     */
    public void dispose() {
    }
}
