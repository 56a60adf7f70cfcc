/*
 * Checks the dashboard screen. Its two package lists are filled from bundled assets, and a first
 * launch opens the tutorial once. Purchase checkmarks combine stored flags with what billing
 * reports, a header tap expands its list and hides the other, and the menu buttons start their
 * screens or links. The tests read and write the app's "config" shared preferences, where the app
 * keeps its launch count and purchase flags.
 */
package com.welrodor.speak_english.android.components.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingServiceStandIn;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;
import com.welrodor.speak_english.android.activities.ImprintActivity;
import com.welrodor.speak_english.android.activities.LoveLetterActivity;
import com.welrodor.speak_english.android.activities.SettingsActivity;
import com.welrodor.speak_english.android.activities.tutorial.TutorialActivity;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * Shared preferences reached through this application are the same ones the activities read
     * during setup.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private DashboardActivity start() {
        // setup() runs create through resume and visible, so by the time it returns the lists are
        // filled and any start-up activity is already queued.
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static View row(DashboardActivity activity, int listId, int index) {
        // Rows sit in the package_list group nested inside each list view, in display order: in
        // the beginner list, 0 is First Steps and 2 is Numbers.
        return ((ViewGroup) activity.findViewById(listId).findViewById(R.id.package_list)).getChildAt(index);
    }

    @Test
    public void launchFillsBothListsFromTheAssets() {
        DashboardActivity activity = start();

        List<String> beginners = Screens.texts(activity.findViewById(R.id.beginner_package_list));
        List<String> advanced = Screens.texts(activity.findViewById(R.id.advanced_package_list));

        assertTrue(beginners.containsAll(List.of("Beginners", "First Steps", "Small Talk", "Numbers")));
        assertTrue(advanced.containsAll(List.of("Advanced", "Job Interview", "Traveling")));
        assertFalse(beginners.contains("Traveling"));
    }

    @Test
    public void appStartCountsTheLaunchAndTheTutorialOpensOnce() {
        // Application start counts the launch before any activity exists, so the count is already
        // 1 here.
        assertEquals(1, app.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("app_launches", 0));

        DashboardActivity first = start();
        // Only the first dashboard start opens the tutorial; the second one starts nothing.
        assertEquals(TutorialActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        DashboardActivity second = start();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void checkmarksShowStoredPurchasesAndWhatBillingReportsOwned() {
        // commit() writes synchronously, so the flag is present when the dashboard reads it during
        // setup.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("package.purchased.numbers", true).commit();
        DashboardActivity activity = start();
        assertEquals(View.VISIBLE, row(activity, R.id.beginner_package_list, 2).findViewById(R.id.checkmark).getVisibility());
        // Numbers has the stored flag and shows its checkmark, while First Steps has no flag and
        // stays GONE.
        assertEquals(View.GONE, row(activity, R.id.beginner_package_list, 0).findViewById(R.id.checkmark).getVisibility());

        InAppBillingServiceStandIn billing = new InAppBillingServiceStandIn();
        billing.addOwnedItem("packages.all");
        // From here on, binding with the store's billing intent connects to this billing object,
        // which reports packages.all as owned.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        activity = start();
        // The bind and the owned-items query finish through posted callbacks, so the looper is
        // idled before the check.
        ShadowLooper.idleMainLooper();
        // Owning packages.all checks advanced row 1 and is also saved under the
        // "package.purchased._all" flag.
        assertEquals(View.VISIBLE, row(activity, R.id.advanced_package_list, 1).findViewById(R.id.checkmark).getVisibility());
        assertTrue(app.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("package.purchased._all", false));
    }

    /**
     * Taps the screen at the middle of the view, as a finger would, after checking it is on screen.
     */
    private static void tapOnScreen(DashboardActivity activity, View view) {
        // The location is taken inside the window and the events go to the decor view, so the tap
        // passes through real hit testing, and a view covering the target would receive it
        // instead.
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Rejects a target that is hidden or laid out beyond the window height, such as a row that
        // never expanded into view.
        assertTrue("on screen at " + y, view.isShown() && y > 0 && y < screen.getHeight());
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Two seconds of clock let the expand or collapse run, along with the click that follows
        // ACTION_UP.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void tappingAHeaderShowsItsRowsOnScreenAndARowTapOpensItsPackage() {
        DashboardActivity activity = start();
        // Drops the tutorial start queued by the first launch, so later getNextStartedActivity
        // calls see only the rows that were tapped.
        shadowOf(activity).getNextStartedActivity();
        // The three arrays are read at the same index: for i = 0 the beginner header is tapped,
        // its first row must open firststeps, and the advanced container must hide; i = 1 swaps
        // the roles.
        String[] firstPackage = {"firststeps", "jobinterview"};
        int[] lists = {R.id.beginner_package_list, R.id.advanced_package_list};
        int[] others = {R.id.advanced_package_list_container, R.id.beginner_package_list_container};
        for (int i = 0; i < lists.length; i++) {
            View header = activity.findViewById(lists[i]).findViewById(R.id.title);
            assertEquals(View.GONE, activity.findViewById(lists[i]).findViewById(R.id.package_list).getVisibility());

            tapOnScreen(activity, header);
            View row = row(activity, lists[i], 0);
            // Each expanded row must be at least 72 pixels high to pass.
            assertTrue("row height " + row.getHeight(), row.getHeight() >= 72);
            assertTrue(activity.findViewById(others[i]).getVisibility() != View.VISIBLE);
            tapOnScreen(activity, row);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(PackageActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(firstPackage[i], opened.getStringExtra("package"));

            // A second tap closes the rows and brings the other list back.
            tapOnScreen(activity, header);
            assertEquals(View.GONE, activity.findViewById(lists[i]).findViewById(R.id.package_list).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(others[i]).getVisibility());
        }
    }

    @Test
    public void menuButtonsOpenTheirScreensAndLinks() {
        DashboardActivity activity = start();
        // The tutorial start from the first launch is discarded again, so each button's intent is
        // the next one read.
        shadowOf(activity).getNextStartedActivity();

        int[] buttons = {R.id.button_settings, R.id.button_loveletter, R.id.button_tutorial, R.id.button_imprint,
                R.id.button_facebook, R.id.button_rate};
        String[] opened = {SettingsActivity.class.getName(), LoveLetterActivity.class.getName(),
                TutorialActivity.class.getName(), ImprintActivity.class.getName(),
                "https://www.facebook.com/examplepage", "market://details?id=" + app.getPackageName()};
        // Each click must start one intent, and the expected value is matched against the class
        // name for activities or the data string for links.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[i], intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
        }

        // Without a browser or store the link is reported, not thrown.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.button_rate).performClick();
        activity.findViewById(R.id.button_facebook).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backWithNothingBoughtGoesThroughTheExitAdAndCloses() {
        DashboardActivity activity = start();
        // With nothing bought, back goes through the exit ad and must still finish the activity
        // within this call.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
