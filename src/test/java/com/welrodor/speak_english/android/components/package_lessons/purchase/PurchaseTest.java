package com.welrodor.speak_english.android.components.package_lessons.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.getpackage.GetPackageActivity;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The purchase sheet's jobs, each from the tap on a locked lesson (the third of four, past the two
 * preview lessons) with the store's billing stand-in bound.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance of the class for each test, so every test starts with a store
     * that owns nothing and has no purchase screen.
     */
    private final InAppBillingServiceStandIn store = new InAppBillingServiceStandIn();
    /**
     * Controller of the activity opened last; each open replaces it, so lifecycle calls through it
     * reach the newest activity, not one opened earlier in the same test.
     */
    private ActivityController<PackageActivity> screen;

    private PackageActivity openLockedLesson(String packageId) {
        // Routes a bindService of the billing intent, aimed at the Play Store package, to store
        // inside this process; it is registered before openWithoutStore builds the activity so
        // that a bind made during setup already finds it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
        return openWithoutStore(packageId);
    }

    private PackageActivity openWithoutStore(String packageId) {
        // auto_open_lesson 2 counts from zero, so it picks the third lesson, the first one past
        // the two previews, which stays locked until bought.
        Intent intent = new Intent(app, PackageActivity.class)
                .putExtra("package", packageId).putExtra("auto_open_lesson", 2);
        // setup() takes the activity through create, start, post-create, resume and visible.
        screen = Robolectric.buildActivity(PackageActivity.class, intent).setup();
        PackageActivity activity = screen.get();
        // Focus is handed over by a direct call, and the idle after it runs whatever the activity
        // posted in reply before the caller inspects the screen.
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Looks only in the first PurchaseFragment the fragment manager holds; gives null when none is
     * attached, and a caller such as tap then fails with a NullPointerException.
     */
    private static View sheet(PackageActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurchaseFragment) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Idling after the click lets work posted by the click handler run before the test asserts.
     */
    private static void tap(PackageActivity activity, int id) {
        sheet(activity, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The store's purchase screen comes in front of the package screen, which pauses, and gives
     * its answer before the package screen resumes, as on a device.
     */
    private PackageActivity answerPurchaseScreen(int buttonId, int resultCode, Intent answer) {
        store.setPurchaseScreen(PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        PackageActivity activity = openLockedLesson("firststeps");
        tap(activity, buttonId);
        // Losing focus and pausing stand for the purchase screen covering this one; the result is
        // delivered while paused and before resume, the order Android uses for onActivityResult.
        activity.onWindowFocusChanged(false);
        screen.pause();
        // The request code is read back from the last intent sender the activity started, so the
        // answer matches whatever code it chose.
        activity.onActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, resultCode, answer);
        screen.resume();
        ShadowLooper.idleMainLooper();
        // Focus returns only after resume and an idle, as when the covering screen closes.
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * The store's purchase screen answers a paid purchase of the product.
     */
    private PackageActivity buyThroughPurchaseScreen(int buttonId, String productId) {
        // For productId package.firststeps the data is
        // {"productId":"package.firststeps","purchaseState":0}, with no signature extra and no
        // RESPONSE_CODE.
        return answerPurchaseScreen(buttonId, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\",\"purchaseState\":0}"));
    }

    /**
     * findViewsWithText matches text that contains the title, ignoring case; the first match is
     * used, and no match throws IndexOutOfBoundsException.
     */
    private int lessonColor(PackageActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.package_lessons_container).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return ((TextView) found.get(0)).getCurrentTextColor();
    }

    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call reports the
        // activity started after it, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private boolean purchased(String packageId) {
        // Flags are saved under package.purchased.<id> in the config preferences, e.g.
        // package.purchased._all for the buy-all product; a missing key reads as false.
        return app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("package.purchased." + packageId, false);
    }

    @Test
    public void pricesShowOnlyOnceBillingConnects() {
        // No store is bound here, so the billing connection never comes up.
        PackageActivity offline = openWithoutStore("firststeps");
        assertTrue(offline.isPurchaseVisible());
        // INVISIBLE rather than GONE, so the hidden button keeps its place in the sheet.
        assertEquals(View.INVISIBLE, sheet(offline, R.id.purchase).getVisibility());

        PackageActivity activity = openLockedLesson("firststeps");
        assertEquals(View.VISIBLE, sheet(activity, R.id.purchase).getVisibility());
        assertEquals(View.VISIBLE, sheet(activity, R.id.purchase_all).getVisibility());
        assertEquals("$0.99", ((TextView) sheet(activity, R.id.purchase_price_disclaimer)).getText().toString());
        assertEquals("$0.99", ((TextView) sheet(activity, R.id.purchase_all_price_disclaimer)).getText().toString());
    }

    @Test
    public void buyingThePackageUnlocksItAndChecksItOnTheDashboard() {
        PackageActivity activity = buyThroughPurchaseScreen(R.id.purchase, "package.firststeps");

        assertTrue(purchased("firststeps"));
        assertFalse(activity.isPurchaseVisible());
        // The unlocked third lesson must now be drawn in the active text color.
        int active = app.getResources().getColor(R.color.lessonTextActive);
        assertEquals(active, lessonColor(activity, "3. My name is Anna."));
        // the unlocked lesson is not on disk yet
        assertEquals(GetPackageActivity.class.getName(), nextScreen(activity));

        // A new dashboard reads the saved state: only the first row of the beginner list shows a
        // check mark, so the purchase counted for one package.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ViewGroup rows = dashboard.findViewById(R.id.beginner_package_list).findViewById(R.id.package_list);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.checkmark).getVisibility());

        // Opened again later, the package lists all its lessons as active.
        assertEquals(active, lessonColor(openWithoutStore("firststeps"), "3. My name is Anna."));
    }

    @Test
    public void buyingAllUnlocksOtherPackagesToo() {
        // The product packages.all is saved under the id _all rather than under firststeps.
        PackageActivity activity = buyThroughPurchaseScreen(R.id.purchase_all, "packages.all");

        assertTrue(purchased("_all"));
        assertEquals(app.getResources().getColor(R.color.lessonTextActive), lessonColor(activity, "3. My name is Anna."));
        // This store owns nothing, so traveling opening unlocked can come only from the saved _all
        // flag.
        PackageActivity traveling = openLockedLesson("traveling");
        assertFalse(traveling.isPurchaseVisible());
        assertEquals(GetPackageActivity.class.getName(), nextScreen(traveling));
    }

    @Test
    public void adSupportedUnlocksBeginnerPackagesOnly() {
        PackageActivity activity = openLockedLesson("firststeps");
        // Ad-supported use is a choice, not a purchase: the download starts with the ad_supported
        // extra set and nothing is saved as bought.
        tap(activity, R.id.ad_supported);

        assertFalse(activity.isPurchaseVisible());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetPackageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("ad_supported", false));
        assertFalse(purchased("firststeps"));

        // For jobinterview the sheet hides the ad-supported button and shows the demo button in
        // its place.
        PackageActivity advanced = openLockedLesson("jobinterview");
        assertEquals(View.GONE, sheet(advanced, R.id.ad_supported).getVisibility());
        assertEquals(View.VISIBLE, sheet(advanced, R.id.stay_demo_mode).getVisibility());
    }

    @Test
    public void stayingInDemoOrCancellingReturnsToTheDashboard() {
        PackageActivity activity = openLockedLesson("jobinterview");
        tap(activity, R.id.stay_demo_mode);
        assertEquals(DashboardActivity.class.getName(), nextScreen(activity));

        PackageActivity cancelled = openLockedLesson("jobinterview");
        // Cancels the latest dialog, here the one the locked lesson brought up, as back would; the
        // idle lets the cancel handling run.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(DashboardActivity.class.getName(), nextScreen(cancelled));
    }

    @Test
    public void anUnpaidPurchaseShowsTheInfoDialogAndUnlocksNothing() {
        PackageActivity activity = openLockedLesson("firststeps");
        // No purchase screen was set, so getBuyIntent answers with the user-cancelled code and the
        // error comes without any store screen.
        tap(activity, R.id.purchase);

        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Purchase failed"));
        // the error has no dialog id, so it shows each time and offers no "don't show again" box
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.ld_cb_dont_show_again).isShown());
        assertTrue(activity.isPurchaseVisible());
        assertFalse(purchased("firststeps"));
        // Nothing is started: the activity stays on the sheet.
        assertNull(nextScreen(activity));
    }

    @Test
    public void aCancelledOrFailedPurchaseScreenShowsTheErrorOnceTheScreenIsBack() {
        // Case 0 is a cancelled screen with no data; case 1 an OK result whose RESPONSE_CODE is 6
        // rather than 0. Each pass opens a new activity and replaces screen, while the store keeps
        // its purchase screen.
        Intent[] answers = {null, new Intent().putExtra("RESPONSE_CODE", 6)};
        int[] results = {Activity.RESULT_CANCELED, Activity.RESULT_OK};
        for (int i = 0; i < answers.length; i++) {
            PackageActivity activity = answerPurchaseScreen(R.id.purchase, results[i], answers[i]);

            // Checked after answerPurchaseScreen has resumed the activity and given it focus back.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Purchase failed"));
            assertTrue(activity.isPurchaseVisible());
            assertFalse(purchased("firststeps"));
        }
    }

    @Test
    public void continuingWithAdsAfterTheScreenWasAwayOpensTheDownloadOnceTheSheetCloses() {
        PackageActivity activity = openLockedLesson("firststeps");
        // another app came in front and went; the sheet on top keeps the focus
        activity.onWindowFocusChanged(false);
        // Pause and resume go through the controller, but no focus is given back here; it stays
        // lost until the sheet closes.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();

        tap(activity, R.id.ad_supported);
        // Cancelling the sheet's dialog stands for it being closed; the download is expected only
        // after that and the returned focus.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurchaseFragment) {
                ((PurchaseFragment) fragment).getDialog().cancel();
            }
        }
        ShadowLooper.idleMainLooper();
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        assertEquals(GetPackageActivity.class.getName(), nextScreen(activity));
    }

    @Test
    public void anItemAlreadyOwnedUnlocksAtOnce() {
        store.addOwnedItem("package.firststeps");
        PackageActivity activity = openLockedLesson("firststeps");

        assertTrue(purchased("firststeps"));
        assertFalse(activity.isPurchaseVisible());
        assertEquals(GetPackageActivity.class.getName(), nextScreen(activity));
    }
}
