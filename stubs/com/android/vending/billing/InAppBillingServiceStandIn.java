// Stand-in for the Play Store's in-app billing service, running in the app's process. It sells
// nothing: a buy ends as cancelled, or opens the purchase screen a test gave it, whose answer is
// the test's to give; only items a test gave it with addOwnedItem are owned.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Tests register an instance as the service bound for the billing intent, e.g. with Robolectric's
 * ShadowApplication.setComponentNameAndServiceForBindServiceForIntent.
 */
public class InAppBillingServiceStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    /**
     * The price every product is offered at.
     */
    private static final String PRICE = "$0.99";

    private final Set<String> ownedItems = new LinkedHashSet<>();

    /**
     * The store's purchase screen, null while a test gave none.
     */
    private PendingIntent purchaseScreen;

    /**
     * Makes the product owned, as if it had been bought. For tests.
     */
    public synchronized void addOwnedItem(String sku) {
        ownedItems.add(sku);
    }

    /**
     * Has a buy of an item not owned open this screen. For tests, which give its result.
     */
    public synchronized void setPurchaseScreen(PendingIntent screen) {
        purchaseScreen = screen;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            Map<String, Object> product = new HashMap<>();
            product.put("productId", sku);
            product.put("type", type);
            // Every product gets the same fixed price and only productId, type and price, unlike
            // the store, which prices each product and sends more fields.
            product.put("price", PRICE);
            details.add(new JSONObject(product).toString());
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /**
     * An owned item answers "already owned"; anything else opens the purchase screen a test gave,
     * or without one ends as if the user had cancelled.
     */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        Bundle result = new Bundle();
        // Without a purchase screen, a buy of an item not owned ends as user-cancelled here; the
        // store would return a purchase screen.
        if (!ownedItems.contains(sku) && purchaseScreen != null) {
            result.putInt("RESPONSE_CODE", RESULT_OK);
            result.putParcelable("BUY_INTENT", purchaseScreen);
            return result;
        }
        result.putInt("RESPONSE_CODE", ownedItems.contains(sku) ? RESULT_ITEM_ALREADY_OWNED : RESULT_USER_CANCELED);
        return result;
    }

    /**
     * All owned items come in one page, so no continuation token is set.
     */
    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
                                            String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        // The type and continuationToken arguments are ignored; every owned item comes back
        // whatever was asked.
        for (String sku : ownedItems) {
            Map<String, Object> purchase = new HashMap<>();
            purchase.put("packageName", packageName);
            purchase.put("productId", sku);
            purchase.put("purchaseState", 0);
            items.add(sku);
            data.add(new JSONObject(purchase).toString());
            signatures.add("");
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return result;
    }
}
