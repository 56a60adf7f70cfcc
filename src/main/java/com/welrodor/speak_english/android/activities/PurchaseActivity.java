/*
 * Offers to buy either the current package or all packages through Google Play in-app billing. For
 * packages whose category is in Constants.FREE_CATEGORIES, it also offers to continue with ads.
 * onCreate binds the billing service, and the purchase buttons stay invisible until the connection
 * sets billingService; they are hidden again if the connection drops. A purchase click requests a
 * buy intent and starts it for result, and onActivityResult records a successful purchase in
 * ConfigService before finishing with RESULT_OK. If Play issues no buy intent, the owned purchases
 * are checked so that an earlier purchase is still recorded.
 */
package com.welrodor.speak_english.android.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.android.vending.billing.IInAppBillingService;
import com.welrodor.speak_english.android.BaseActivity;
import com.welrodor.speak_english.android.Constants;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.ConfigService;
import com.welrodor.speak_english.android.service.definitions.DefinitionsRepository;
import com.welrodor.speak_english.android.service.definitions.json.PackageDefinition;
import com.welrodor.speak_english.android.util.ActivityUtils;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.google.common.base.Throwables;
import com.google.inject.Inject;

import static java.util.Collections.singletonMap;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectView;

public class PurchaseActivity extends RoboBaseActivity {

    /**
     * Result code for the ad-supported choice, distinct from RESULT_OK (-1) and RESULT_CANCELED
     * (0), so the caller can tell it apart from a purchase.
     */
    public static final int RESULT_AD_SUPPORTED = 1;

    public static String EXTRA_PACKAGE = "package";
    private static final String PRODUCT_ALL_PACKAGES = "packages.all";

    /**
     * The two request codes keep the single-package and all-packages flows apart when Play's
     * purchase activity returns.
     */
    private static final int RC_BUY_PACKAGE = 1;
    private static final int RC_BUY_ALL_PACKAGES = 2;

    @InjectView(R.id.purchase) private View purchase;
    @InjectView(R.id.purchase_all) private View purchaseAll;
    @InjectView(R.id.ad_supported) private View adSupported;
    @InjectView(R.id.cancel) private View cancel;

    @Inject private ConfigService configService;
    @Inject private DefinitionsRepository definitionsRepository;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. The click handlers use
     * it directly, which is why the purchase buttons are visible only while it is set.
     */
    private IInAppBillingService billingService;

    private String packageName;
    private PackageDefinition packageDefinition;

    @Override
    protected String getScreenName() {
        return "purchase";
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);

        setContentView(R.layout.activity_purchase);

        this.purchase.setOnClickListener(onPurchase);
        // INVISIBLE keeps the button's space in the layout until the billing connection shows it.
        this.purchase.setVisibility(View.INVISIBLE);

        this.purchaseAll.setOnClickListener(onPurchaseAll);
        this.purchaseAll.setVisibility(View.INVISIBLE);

        this.cancel.setOnClickListener(onCancel);
        this.cancel.setVisibility(View.GONE);

        this.packageName = ActivityUtils.getString(this, saved, PurchaseActivity.EXTRA_PACKAGE, null);
        this.packageDefinition = this.definitionsRepository.packageDefinition(packageName);

        // The ad-supported option is shown only for packages whose category is listed in
        // Constants.FREE_CATEGORIES.
        if (ArrayUtils.contains(Constants.FREE_CATEGORIES, packageDefinition.category)) {
            adSupported.setVisibility(View.VISIBLE);
        } else {
            adSupported.setVisibility(View.GONE);
        }
        adSupported.setOnClickListener(onAdSupported);

        // Setting the package makes the bind intent explicit, which Android requires for
        // bindService on newer versions. BIND_AUTO_CREATE starts the service if it is not running.
        bindService(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                billingServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PACKAGE, packageName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including backing out of Play's dialog, goes to the base class and
        // leaves this screen open.
        if (resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        switch (requestCode) {
            case RC_BUY_PACKAGE: {
                try {
                    // Play returns the purchase as a JSON string under INAPP_PURCHASE_DATA, and
                    // purchaseState 0 means purchased. Malformed JSON is rethrown as an unchecked
                    // exception.
                    JSONObject purchaseData = new JSONObject(
                            data.getStringExtra("INAPP_PURCHASE_DATA"));

                    if (purchaseData.getInt("purchaseState") == 0) {
                        purchaseSuccess();
                    }
                } catch (JSONException e) {
                    throw Throwables.propagate(e);
                }
                // Finishes even when purchaseState is not 0; in that case no result was set here,
                // so the caller receives RESULT_CANCELED.
                finish();
            } break;

            // Same handling as RC_BUY_PACKAGE, but a success records the all-packages purchase.
            case RC_BUY_ALL_PACKAGES: {
                try {
                    JSONObject purchaseData = new JSONObject(
                            data.getStringExtra("INAPP_PURCHASE_DATA"));

                    if (purchaseData.getInt("purchaseState") == 0) {
                        purchaseAllSuccess();
                    }
                } catch (JSONException e) {
                    throw Throwables.propagate(e);
                }
                finish();
            } break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void purchaseSuccess() {
        // Logs the event, marks this package as purchased and sets the general purchased flag. The
        // launching intent is returned as result data, so the caller gets its own extras back.
        AnalyticsEvents.logCustomEvent(this.tracker, "purchase_success", singletonMap("package", packageDefinition.packageId));

        configService.setPackagePurchased(packageName, true);
        configService.setPurchasedSomehting(true);

        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
    }

    private void purchaseAllSuccess() {
        AnalyticsEvents.logSimpleEvent(this.tracker, "purchase_all_success");

        // "_all" is the key stored in ConfigService for the all-packages purchase, separate from
        // the Play product id PRODUCT_ALL_PACKAGES.
        configService.setPackagePurchased("_all", true);
        configService.setPurchasedSomehting(true);

        Intent intent = getIntent();
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * ServiceConnection callbacks run on the main thread, so they can change view visibility
     * directly.
     */
    private final ServiceConnection billingServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);

            purchase.setVisibility(View.VISIBLE);
            purchaseAll.setVisibility(View.VISIBLE);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;

            purchase.setVisibility(View.INVISIBLE);
            purchaseAll.setVisibility(View.INVISIBLE);
        }
    };

    private final View.OnClickListener onPurchase = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The Play product id is "package." plus packageId; for example, packageId "travel"
            // becomes "package.travel".
            String packageId = productIdForPackage(packageDefinition);
            AnalyticsEvents.logCustomEvent(tracker, "purchase_begin", singletonMap("package", packageDefinition.packageId));

            try {
                // Calls billing API version 3 for an "inapp" product with no developer payload.
                Bundle buyIntentBundle = billingService.getBuyIntent(
                        3, getPackageName(), packageId,
                        "inapp", null);

                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                // A non-zero response means no buy intent was issued. The owned purchases are
                // checked so an item bought earlier is still recorded, and the screen finishes
                // either way.
                if (response != 0) {
                    if (purchased(packageId)) {
                        purchaseSuccess();
                    }
                    finish();
                    return;
                }

                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    // Starts Play's purchase UI, whose result arrives in onActivityResult with
                    // RC_BUY_PACKAGE. Binder and send failures are rethrown unchecked.
                    startIntentSenderForResult(
                            pendingIntent.getIntentSender(), RC_BUY_PACKAGE, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    throw Throwables.propagate(e);
                }
            } catch (RemoteException e) {
                throw Throwables.propagate(e);
            }
        }
    };

    private final View.OnClickListener onPurchaseAll = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same flow as onPurchase, but with the all-packages product id, the "_all" analytics
            // key and RC_BUY_ALL_PACKAGES.
            String packageId = PRODUCT_ALL_PACKAGES;
            AnalyticsEvents.logCustomEvent(tracker, "purchase_begin", singletonMap("package", "_all"));

            try {
                Bundle buyIntentBundle = billingService.getBuyIntent(
                        3, getPackageName(), packageId,
                        "inapp", null);

                int response = buyIntentBundle.getInt("RESPONSE_CODE");
                if (response != 0) {
                    if (purchased(packageId)) {
                        purchaseAllSuccess();
                    }
                    finish();
                    return;
                }

                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                try {
                    startIntentSenderForResult(
                            pendingIntent.getIntentSender(), RC_BUY_ALL_PACKAGES, new Intent(), 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    throw Throwables.propagate(e);
                }
            } catch (RemoteException e) {
                throw Throwables.propagate(e);
            }
        }
    };

    private final View.OnClickListener onAdSupported = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AnalyticsEvents.logCustomEvent(tracker, "ad_supported", singletonMap("package", packageDefinition.packageId));

            Intent intent = getIntent();
            // Returns RESULT_AD_SUPPORTED with the launching intent and closes without any billing
            // call.
            setResult(RESULT_AD_SUPPORTED, intent);

            finish();
        }
    };

    private final View.OnClickListener onCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private String productIdForPackage(PackageDefinition pd) {
        return String.format("package.%s", pd.packageId);
    }

    /**
     * Walks every page of owned "inapp" purchases and returns true at the first entry whose
     * productId matches and whose purchaseState is 0. It returns false after the last page, and it
     * needs billingService to be connected.
     */
    private boolean purchased(String productId) throws RemoteException {
        try {
            String continuationToken = null;
            // the owned items come in pages, linked by a continuation token
            do {
                Bundle purchases = billingService.getPurchases(
                        3, getPackageName(), "inapp", continuationToken);

                // Each list element is one purchase as a JSON string; malformed JSON is rethrown
                // unchecked.
                for (String purchaseString : purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    JSONObject purchase = new JSONObject(purchaseString);
                    if (productId.equals(purchase.getString("productId")) &&
                            purchase.getInt("purchaseState") == 0) {
                        return true;
                    }
                }

                // A null token ends the loop; otherwise the next request continues from this page.
                continuationToken = purchases.getString("INAPP_CONTINUATION_TOKEN");
            } while (continuationToken != null);
        } catch (JSONException e) {
            throw Throwables.propagate(e);
        }

        return false;
    }

}
