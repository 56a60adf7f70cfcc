/*
 * Runs PurchaseActivity against an InAppBillingServiceStandIn bound as the billing service. Before
 * each test the bind intent is registered on the application shadow, so binding hands back the
 * instance in the billing field. The tests add owned items to it and check what ends up in
 * "config". start() builds the screen as the lesson screen opens it for lesson index 2, then idles
 * the looper so billing is bound before any tap.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OlderPurchaseActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
    /**
     * A new instance per test, so owned items added in one test never reach another.
     */
    private final InAppBillingServiceStandIn billing = new InAppBillingServiceStandIn();

    @Before
    public void registerBilling() {
        // The registration matches on both the action and the package. A bind intent differing in
        // either would not reach this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    @Test
    public void unpaidBuysStoreNothingAndAFreeCategoryOffersAds() {
        PurchaseActivity purchase = start("firststeps").get();
        // With nothing owned, purchase ends the screen with RESULT_CANCELED.
        purchase.findViewById(R.id.purchase).performClick();
        assertTrue(purchase.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(purchase).getResultCode());

        start("firststeps").get().findViewById(R.id.purchase_all).performClick();
        // Buying all with nothing owned stores nothing either.
        assertFalse(new AppPreferences(config).hasAnyPurchase());

        // a recreated screen still knows its package
        purchase = start("firststeps").recreate().get();
        purchase.findViewById(R.id.ad_supported).performClick();
        assertEquals(PurchaseActivity.RESULT_AD_SUPPORTED, shadowOf(purchase).getResultCode());
        // The ad-supported result keeps the lesson index the screen was opened with, 2, across the
        // recreation.
        assertEquals(2, shadowOf(purchase).getResultIntent().getIntExtra("lesson", -1));
    }

    @Test
    public void ownedItemsAreStored() {
        billing.addOwnedItem("package.traveling");
        PurchaseActivity purchase = start("traveling").get();
        // "traveling" does not offer the ad-supported option, while "firststeps" did above.
        assertEquals(View.GONE, purchase.findViewById(R.id.ad_supported).getVisibility());
        purchase.findViewById(R.id.purchase).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(purchase).getResultCode());
        assertTrue(config.getBoolean("package.purchased.traveling", false));
        // Buying one package sets only its own key, not the all-packages key.
        assertFalse(config.getBoolean("package.purchased._all", false));

        billing.addOwnedItem("packages.all");
        start("traveling").get().findViewById(R.id.purchase_all).performClick();
        assertTrue(config.getBoolean("package.purchased._all", false));
        // Buying all also sets the purchased_something flag.
        assertTrue(config.getBoolean("purchased_something", false));
    }

    /**
     * The purchase screen as the lesson screen opens it for lesson 3, once billing is bound.
     */
    private ActivityController<PurchaseActivity> start(String packageId) {
        ActivityController<PurchaseActivity> purchase = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(app, PurchaseActivity.class).putExtra("package", packageId).putExtra("lesson", 2)).setup();
        // Idling lets the service connection callback run. The visible purchase button is then
        // taken as the sign that the screen is ready.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, purchase.get().findViewById(R.id.purchase).getVisibility());
        return purchase;
    }
}
