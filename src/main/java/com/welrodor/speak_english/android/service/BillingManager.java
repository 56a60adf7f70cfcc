/*
 * Talks to the store's billing service over a bound service connection; billingService is null
 * until the connection comes up and again after it drops, and every query checks that first.
 * Listeners hear connect and disconnect events. A purchase runs in two steps: startPurchase asks
 * for a buy intent and starts the store screen, remembering the package and callback; the activity
 * must then pass its result to handleActivityResult, which clears the pending pair and reports on
 * the main thread. Package ids are turned into product ids and back by toProductId and
 * toPackageId.
 */
package com.welrodor.speak_english.android.service;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the activity to the store's billing service. Package ids map to the products
 * "package.&lt;id&gt;"; "_all" maps to "packages.all", the purchase that unlocks every package.
 */
public class BillingManager {

    /**
     * Told when the billing connection comes up or goes down; onConnected is only called while
     * billingService is set.
     */
    public interface BillingListener {
        void onConnected();
        void onDisconnected();
    }

    /**
     * Gets exactly one of the two calls per purchase attempt, keyed by the package id passed in.
     */
    public interface PurchaseCallback {
        void onPurchased(String packageId);
        void onPurchaseError(String packageId);
    }

    /**
     * Billing API version passed with every call to the service.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE = "inapp";
    private static final String PRODUCT_ALL_PACKAGES = "packages.all";
    /**
     * Request code for the store screen; handleActivityResult ignores results with any other code.
     */
    private static final int RC_BUY = 1001;
    /**
     * Store response meaning the product is already owned, treated as a successful purchase.
     */
    private static final int RESPONSE_ITEM_ALREADY_OWNED = 7;

    private final Activity activity;
    /**
     * Kept without duplicates by addListener.
     */
    private final List<BillingListener> listeners = new ArrayList<>();
    /**
     * Set from the binder on connect and cleared on disconnect; null means not connected.
     */
    private IInAppBillingService billingService;

    /**
     * The purchase waiting for its activity result.
     */
    private String pendingPackageId;
    /**
     * Set together with pendingPackageId just before the store screen starts, and cleared together
     * when its result arrives.
     */
    private PurchaseCallback pendingCallback;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            if (billingService != null) {
                // A copy is iterated so a listener may add or remove listeners from inside its
                // callback without breaking the loop.
                for (BillingListener listener : new ArrayList<>(listeners)) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
            for (BillingListener listener : new ArrayList<>(listeners)) {
                listener.onDisconnected();
            }
        }
    };

    public BillingManager(Activity activity) {
        this.activity = activity;

        // The store's billing service is reached by this action, limited to the store package so
        // no other app can answer the bind.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        try {
            // Bound through the application context; when the bind throws, the error is reported
            // and billingService simply stays null.
            activity.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // Without a store the app stays in demo mode.
            FirebaseCrash.report(e);
        }
    }

    /**
     * A listener added while connected hears onConnected next on the main thread, after the
     * caller's own step (e.g. a fragment transaction) is over.
     */
    public void addListener(final BillingListener listener) {
        // Adding the same listener twice keeps one entry, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (billingService != null) {
            // Posted rather than called, so onConnected runs after the caller returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the post runs, because the connection may have dropped or
                    // the listener been removed in between.
                    if (billingService != null && listeners.contains(listener)) {
                        listener.onConnected();
                    }
                }
            });
        }
    }

    public void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    /**
     * @return The ids of the owned packages, "_all" included; empty when not connected.
     */
    public List<String> getPurchasedPackages() {
        List<String> packageIds = new ArrayList<>();
        // Not connected gives an empty list, the same as owning nothing.
        if (billingService == null) {
            return packageIds;
        }
        try {
            String continuationToken = null;
            // the owned items come in pages, linked by a continuation token
            do {
                // A null token on the first round asks for the first page.
                Bundle purchases = billingService.getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE, continuationToken);
                for (String purchaseString : purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    JSONObject purchase = new JSONObject(purchaseString);
                    // Only items whose purchaseState is 0, i.e. purchased, are counted; canceled
                    // or refunded ones are skipped.
                    if (purchase.getInt("purchaseState") == 0) {
                        packageIds.add(toPackageId(purchase.getString("productId")));
                    }
                }
                // A missing token reads as null and ends the loop.
                continuationToken = purchases.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);
        } catch (RemoteException | JSONException e) {
            FirebaseCrash.report(e);
        }
        return packageIds;
    }

    public boolean hasPurchased(String packageId) {
        // Runs a full getPurchases query on every call.
        return getPurchasedPackages().contains(packageId);
    }

    /**
     * @return The store's price of the package, empty when it is not known.
     */
    public String getPrice(String packageId) {
        if (billingService != null) {
            try {
                Bundle query = new Bundle();
                ArrayList<String> productIds = new ArrayList<>();
                productIds.add(toProductId(packageId));
                query.putStringArrayList("ITEM_ID_LIST", productIds);
                Bundle details = billingService.getSkuDetails(API_VERSION, activity.getPackageName(), ITEM_TYPE, query);
                // Any non-zero response code falls through to the empty price.
                if (details.getInt("RESPONSE_CODE") == 0) {
                    // Only one product was asked for, so the first detail is taken and returned.
                    for (String detail : details.getStringArrayList("DETAILS_LIST")) {
                        return new JSONObject(detail).getString("price");
                    }
                }
            } catch (RemoteException | JSONException e) {
                FirebaseCrash.report(e);
            }
        }
        return "";
    }

    public void purchase(String packageId, PurchaseCallback callback) {
        startPurchase(packageId, callback);
    }

    public void purchaseAll(PurchaseCallback callback) {
        // The special id "_all" maps to the product that unlocks every package.
        startPurchase("_all", callback);
    }

    /**
     * Takes the result of the store's purchase screen and tells the callback on the main thread.
     *
     * @return Whether the result belonged to a purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result is only handled when a purchase is pending, so a stray RC_BUY result after the
        // pending pair was cleared returns false.
        if (requestCode != RC_BUY || pendingCallback == null) {
            return false;
        }
        final String packageId = pendingPackageId;
        final PurchaseCallback callback = pendingCallback;
        // Cleared before the callback is scheduled, so the pending pair never fires twice.
        pendingPackageId = null;
        pendingCallback = null;

        boolean purchased = false;
        // Anything other than an OK result with data counts as a failed purchase.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                JSONObject purchaseData = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
                purchased = purchaseData.getInt("purchaseState") == 0;
            } catch (JSONException | NullPointerException e) {
                FirebaseCrash.report(e);
            }
        }
        // The result comes before the activity resumes; its views hear of it once it is back.
        final boolean paid = purchased;
        // Posted to the main thread so the callback runs after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    callback.onPurchased(packageId);
                } else {
                    callback.onPurchaseError(packageId);
                }
            }
        });
        return true;
    }

    private void startPurchase(String packageId, PurchaseCallback callback) {
        // Unlike handleActivityResult, failures here call the callback synchronously, before
        // startPurchase returns.
        if (billingService == null) {
            callback.onPurchaseError(packageId);
            return;
        }
        try {
            Bundle buyIntentBundle = billingService.getBuyIntent(API_VERSION, activity.getPackageName(),
                    toProductId(packageId), ITEM_TYPE, null);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == RESPONSE_ITEM_ALREADY_OWNED) {
                // An already owned product is reported as purchased, with no store screen shown.
                callback.onPurchased(packageId);
            } else if (response != 0) {
                callback.onPurchaseError(packageId);
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the screen starts, so the result can be matched back to this
                // package and callback.
                pendingPackageId = packageId;
                pendingCallback = callback;
                // The result comes back through the activity's onActivityResult with RC_BUY, which
                // must call handleActivityResult.
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_BUY, new Intent(), 0, 0, 0);
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // A failed buy-intent call or a failed launch both end in onPurchaseError.
            FirebaseCrash.report(e);
            callback.onPurchaseError(packageId);
        }
    }

    private static String toProductId(String packageId) {
        // E.g. "abc" becomes "package.abc"; "_all" becomes "packages.all".
        return "_all".equals(packageId) ? PRODUCT_ALL_PACKAGES : String.format("package.%s", packageId);
    }

    private static String toPackageId(String productId) {
        // Inverse of toProductId: "package.abc" becomes "abc" and "packages.all" becomes "_all".
        return PRODUCT_ALL_PACKAGES.equals(productId) ? "_all" : productId.substring("package.".length());
    }
}
