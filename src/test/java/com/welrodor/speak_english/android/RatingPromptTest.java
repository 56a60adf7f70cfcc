/*
 * Robolectric tests of the rating prompt on the package screen. Tests that need the prompt first
 * load low remote-config thresholds and run the main looper; each test then opens the package
 * screen, leaves by Back or Home, and steps through the sheet's buttons. Results are checked
 * through the next started activity and the rating_dialog_* values in the "config" preferences;
 * server values are reset after every test.
 */
package com.welrodor.speak_english.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;
import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    /**
     * The application under test, from which the rating prompt is reached.
     */
    private final SpeakEnglishApplication app = (SpeakEnglishApplication) RuntimeEnvironment.getApplication();
    /**
     * The preferences file the rating choices are checked in.
     */
    private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);

    /**
     * Resets server values after each test so the low thresholds of one test do not carry into the
     * next.
     */
    @After
    public void noServer() {
        FirebaseRemoteConfig.getInstance().setServerValues(null);
    }

    /**
     * Thresholds a successful fetch brings: due from the first launch, with no lesson played.
     */
    private void fetchLowThresholds() {
        // With one launch needed, every launch due and no lessons required, the very first visit
        // already makes the prompt due.
        FirebaseRemoteConfig.getInstance().setServerValues(Map.<String, Object>of(
                "ratings_dialog_min_launches", 1L,
                "ratings_dialog_every_n_launches", 1L,
                "ratings_dialog_min_lessons_played", 0L));
        app.ratingPrompt.fetchRemoteConfig(app);
        // Runs the posted work of the fetch on the main looper so the values are in place before
        // the screen opens.
        ShadowLooper.idleMainLooper();
    }

    private ActivityController<PackageActivity> screen;

    private PackageActivity openPackage() {
        // Opens the "firststeps" package, with lesson 0 given as the lesson to open automatically.
        Intent intent = new Intent(app, PackageActivity.class).putExtra("package", "firststeps").putExtra("auto_open_lesson", 0);
        screen = Robolectric.buildActivity(PackageActivity.class, intent).setup();
        PackageActivity activity = screen.get();
        // Window focus is given by hand and the looper idled so everything the screen posts on
        // focus has run.
        activity.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static RatingFragment sheet(PackageActivity activity) {
        // Pending main-thread work, such as fragment transactions, is run first; null means no
        // rating sheet is attached.
        ShadowLooper.idleMainLooper();
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RatingFragment && ((RatingFragment) fragment).isAdded()) {
                return (RatingFragment) fragment;
            }
        }
        return null;
    }

    private static void click(RatingFragment sheet, int button) {
        // Idling after the click lets the sheet's reaction and any transaction it posts complete
        // before checks run.
        sheet.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String question(RatingFragment sheet) {
        return ((TextView) sheet.getView().findViewById(R.id.rating_question)).getText().toString();
    }

    /**
     * Without fetched thresholds the first launch is not due, so Back just finishes the screen.
     */
    @Test
    public void withTheDefaultsBackOnTheFirstLaunchLeavesWithoutAPrompt() {
        PackageActivity activity = openPackage();
        activity.onBackPressed();
        assertNull(sheet(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsTheDuePromptAndLikeLeadsToTheStoreRating() {
        fetchLowThresholds();
        PackageActivity activity = openPackage();
        activity.onBackPressed();

        RatingFragment sheet = sheet(activity);
        assertEquals(app.getString(R.string.fragment_rating_question), question(sheet));
        // another app came in front and went; the sheet on top keeps the focus
        activity.onWindowFocusChanged(false);
        screen.pause().resume();
        click(sheet, R.id.rating_positive);
        // A first positive answer changes the question to the ask for a store rating; the second
        // positive answer goes to the store.
        assertEquals(app.getString(R.string.fragment_rating_write_rating), question(sheet));
        click(sheet, R.id.rating_positive);

        // The store's details page for this app is opened, the rated flag is stored, and the sheet
        // is gone.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(config.getBoolean("rating_dialog_rated", false));
        assertNull(sheet(activity));
    }

    @Test
    public void homeShowsTheDuePromptAndDislikeLeadsToWritingUs() {
        fetchLowThresholds();
        PackageActivity activity = openPackage();
        activity.findViewById(R.id.btn_home).performClick();

        RatingFragment sheet = sheet(activity);
        // A negative first answer turns the question into the offer to write to the team.
        click(sheet, R.id.rating_negative);
        assertEquals(app.getString(R.string.fragment_rating_write_us), question(sheet));
        click(sheet, R.id.rating_positive);

        // Accepting opens a mail intent and stores the messaged flag.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mailto:hello@lessons.example"));
        assertTrue(config.getBoolean("rating_dialog_messaged", false));
    }

    @Test
    public void notNowRecordsTheCancelAndOpensTheDashboard() {
        fetchLowThresholds();
        PackageActivity activity = openPackage();
        activity.onBackPressed();

        RatingFragment sheet = sheet(activity);
        // The positive answer first, then the negative one, which declines on the second question.
        click(sheet, R.id.rating_positive);
        click(sheet, R.id.rating_negative);

        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Declining opens the dashboard and counts one cancel in the preferences.
        assertEquals(1, config.getLong("rating_dialog_canceled", 0));
    }
}
