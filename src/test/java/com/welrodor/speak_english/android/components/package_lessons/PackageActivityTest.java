/*
 * Exercises the lesson screen of the First Steps package. It covers the lesson list and detail,
 * recreation against a presenter cache, the lesson drawer, listening, manual and automatic
 * recording, the microphone permission, locked lessons and bought lessons stored on disk. Media is
 * faked by mapping every file descriptor to its start offset and registering a duration per
 * offset. Asset clips are therefore told apart by where they sit in the package, while any file on
 * disk maps to "0". Each test reaches the screen through a dashboard tap, and the player create
 * listener keeps the newest player in a field the assertions read.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.getpackage.GetPackageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openFirstSteps, so tests can recreate the screen or save its state afterwards.
     */
    private ActivityController<PackageActivity> controller;
    /**
     * Always the most recently created player, because the create listener overwrites it each
     * time.
     */
    private ShadowMediaPlayer player;
    /**
     * Data sources for the lesson clip and the two recording cues, registered in host() with their
     * durations.
     */
    private DataSource lesson;
    private DataSource startCue;
    private DataSource endCue;
    /** Every file on disk: a file descriptor starts at offset 0, an asset inside the package never does. */
    private final DataSource file = DataSource.toDataSource("0");

    /** The host's part: media found by the offset of their descriptor, and the player the app makes. */
    @Before
    public void host() throws IOException {
        // Each descriptor's start offset becomes the name of its data source.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        lesson = clip("packages/base_packages/firststeps/audio/lesson01.mp3", 3000);
        startCue = clip("afx/rec_start.mp3", 500);
        endCue = clip("afx/rec_end.mp3", 500);
        // Any file on disk starts at offset 0 and therefore plays for 2000 ms.
        ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void resetTransform() {
        // The transform is static, so it is reset after each test to keep it from carrying over
        // into later tests.
        DataSource.reset();
    }

    private DataSource clip(String asset, int millis) throws IOException {
        // The descriptor is only needed for its start offset, which names the clip, so it is
        // closed right away.
        try (AssetFileDescriptor descriptor = app.getAssets().openFd(asset)) {
            DataSource source = DataSource.toDataSource(String.valueOf(descriptor.getStartOffset()));
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
            return source;
        }
    }

    /** Taps "First Steps" on the dashboard and opens what it starts. */
    private PackageActivity openFirstSteps() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewGroup) dashboard.findViewById(R.id.beginner_package_list).findViewById(R.id.package_list)).getChildAt(0).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), intent.getComponent().getClassName());
        // Clears the tutorial start from the first launch, so started() sees only starts made by
        // this screen.
        shadowOf(dashboard).clearNextStartedActivities();
        // The screen is given window focus as it would get on a device, and the loop is idled so
        // its reaction is done before returning.
        controller = Robolectric.buildActivity(PackageActivity.class, intent).setup().windowFocusChanged(true);
        idle(0);
        return controller.get();
    }

    private static void idle(long millis) {
        // idle(0) runs only work that is already due, while larger values move the clock forward
        // and fire delayed work such as clip completions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void tap(PackageActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets the screen's posted reactions finish before the test
        // inspects it.
        idle(0);
    }

    private static TextView row(PackageActivity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches rows whose text contains the given text and takes the first one, so get(0)
        // throws when no row matches.
        activity.findViewById(R.id.package_lessons_container).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    private static List<String> detail(PackageActivity activity) {
        return Screens.texts(activity.findViewById(R.id.lesson_detail_container));
    }

    private static String started(PackageActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Takes and removes the next started activity and gives its class name, or null when
        // nothing was started.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The app's recorder: only the detail presenter's recorder holds it. */
    private static ShadowMediaRecorder recorder(PackageActivity activity) {
        // Reaches the recorder by reflection through the fields presenter and recorder of the
        // fragment tagged detail_fragment, so renaming any of them breaks these tests. The inner
        // field is null when no recording runs.
        Object presenter = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("detail_fragment"), "presenter");
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter, "recorder"), "recorder");
        return recorder == null ? null : shadowOf(recorder);
    }

    private void grantMicrophone() {
        // Granted before the screen opens, so a record tap starts recording without asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void dashboardTapShowsTheListAndTheFirstLesson() {
        PackageActivity activity = openFirstSteps();

        assertTrue(Screens.texts(activity.findViewById(R.id.package_lessons_container)).containsAll(List.of(
                "First Steps", "Greetings", "1. Hello!", "2. Good morning!", "Introductions", "3. My name is Anna.", "4. Nice to meet you.")));
        // The free preview lessons 1 and 2 show the active color, while locked lesson 3 shows the
        // inactive one.
        int active = app.getResources().getColor(R.color.lessonTextActive);
        int inactive = app.getResources().getColor(R.color.lessonTextInactive);
        assertEquals(active, row(activity, "2. Good morning!").getCurrentTextColor());
        assertEquals(inactive, row(activity, "3. My name is Anna.").getCurrentTextColor());

        // The first lesson is open as 1 of 4, prev is INVISIBLE so it keeps its space, and next is
        // visible.
        assertTrue(detail(activity).containsAll(List.of("1 / 4", "Hello!")));
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.lesson_image)).getDrawable()).getBitmap());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.prev).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());
        assertFalse(activity.isPurchaseVisible());
    }

    @Test
    public void recreationKeepsThePresenterAndALostOneOpensTheDashboard() {
        PackageActivity activity = openFirstSteps();
        tap(activity, R.id.next);
        // The presenter is read directly, so its identity can be compared after recreation.
        PackagePresenter presenter = activity.presenter;

        // recreate() saves state and builds a new activity, which must get the same presenter
        // object back from the cache with lesson 2 still open.
        controller.recreate().windowFocusChanged(true);
        idle(0);
        assertSame(presenter, controller.get().presenter);
        assertTrue(detail(controller.get()).containsAll(List.of("2 / 4", "Good morning!")));

        Bundle lost = new Bundle();
        // A cache_id of 999 matches no cached presenter, so the screen has to fall back to the
        // dashboard.
        lost.putInt("cache_id", 999);
        PackageActivity restored = Robolectric.buildActivity(PackageActivity.class, activity.getIntent()).setup(lost).get();
        assertEquals(DashboardActivity.class.getName(), started(restored));

        // After the process was killed, the restored fragments must not reach the lost presenter:
        // a screen that finishes in onCreate is never started.
        Bundle killed = new Bundle();
        // Saving the real state first puts the fragment state into the bundle, and then the cache
        // id is replaced with an unknown one, as after the process was killed.
        controller.saveInstanceState(killed);
        killed.putInt("cache_id", 999);
        // Only create() runs, so the check covers a screen that finishes before it is ever
        // started.
        PackageActivity reopened = Robolectric.buildActivity(PackageActivity.class, activity.getIntent()).create(killed).get();
        assertTrue(reopened.isFinishing());
        assertEquals(DashboardActivity.class.getName(), started(reopened));
    }

    /** Whether the lesson list's drawer shows any part of itself once its slide has settled. */
    private static boolean listShown(PackageActivity activity) {
        // One second lets the drawer's open or close slide run.
        idle(1000);
        // a drawn frame settles the drawer's slide
        activity.findViewById(R.id.drawer_layout).computeScroll();
        idle(0);
        // isDrawerVisible is true for any slide offset above zero, so a drawer caught partly
        // closed still counts as shown.
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(Gravity.START);
    }

    @Test
    public void theListsBackButtonAndALessonChoiceCloseTheList() {
        PackageActivity activity = openFirstSteps();

        tap(activity, R.id.overview);
        assertTrue(listShown(activity));
        tap(activity, R.id.btn_package_lessons_back);
        assertFalse(listShown(activity));
        assertTrue(detail(activity).containsAll(List.of("1 / 4", "Hello!")));

        tap(activity, R.id.overview);
        assertTrue(listShown(activity));
        row(activity, "2. Good morning!").performClick();
        assertFalse(listShown(activity));
        assertTrue(detail(activity).containsAll(List.of("2 / 4", "Good morning!")));
        assertTrue(row(activity, "2. Good morning!").isSelected());
        assertFalse(row(activity, "1. Hello!").isSelected());
        // After the list closes, the chosen lesson's play button must be shown and enabled.
        assertTrue(activity.findViewById(R.id.play).isShown() && activity.findViewById(R.id.play).isEnabled());

        tap(activity, R.id.btn_home);
        assertEquals(DashboardActivity.class.getName(), started(activity));

        activity.onBackPressed();
        // Back on this screen finishes it right away.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listenRecordAndPlayTheRecording() throws IOException {
        grantMicrophone();
        PackageActivity activity = openFirstSteps();
        // the record button's pulse never ends: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);

        tap(activity, R.id.play);
        // The lesson clip is 3000 ms long, so idle(3000) ends playback and brings the play button
        // back.
        assertEquals(lesson, player.getDataSource());
        assertTrue(player.isReallyPlaying());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.play).getVisibility());
        idle(3000);
        assertFalse(player.isReallyPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());

        tap(activity, R.id.record_normal);
        // The start cue plays first, and recording begins once its 500 ms have passed.
        assertEquals(startCue, player.getDataSource());
        idle(500);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(activity).getState());
        // Recording always goes to a file named "recording" in the app's files directory.
        assertEquals(new File(activity.getFilesDir(), "recording").getPath(), recorder(activity).getOutputPath());
        idle(10000);
        // After ten seconds without a stop, a manual recording is still running.
        assertNotNull(recorder(activity));

        tap(activity, R.id.record_active);
        // Tapping the active button releases the recorder, plays the end cue and shows
        // play_recording.
        assertNull(recorder(activity));
        assertEquals(endCue, player.getDataSource());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.play_recording).getVisibility());
        idle(500);

        // what the recorder wrote on the device
        new FileOutputStream(new File(activity.getFilesDir(), "recording")).close();
        tap(activity, R.id.play_recording);
        // The empty file on disk maps to offset 0, so it plays as the file source, and a second
        // tap stops it.
        assertEquals(file, player.getDataSource());
        assertTrue(player.isReallyPlaying());
        tap(activity, R.id.play_recording);
        assertFalse(player.isReallyPlaying());
    }

    @Test
    public void autoRecordingFollowsListeningAndStopsAfterTheClipAndOneSecond() {
        // With the auto_recording flag set, recording follows listening without a tap.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("lesson.auto_recording", true).commit();
        grantMicrophone();
        PackageActivity activity = openFirstSteps();
        // the record button's pulse never ends: frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true);

        tap(activity, R.id.play);
        idle(3000);
        // When the 3000 ms clip ends, the start cue plays, and recording starts after its 500 ms.
        assertEquals(startCue, player.getDataSource());
        idle(500);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder(activity).getState());

        // Auto recording lasts the clip length plus one second, 4000 ms: it is still running at
        // 3900 ms and has stopped by 4100 ms, when the end cue plays.
        idle(3900);
        assertNotNull(recorder(activity));
        idle(200);
        assertNull(recorder(activity));
        assertEquals(endCue, player.getDataSource());
        assertTrue(player.isReallyPlaying());
    }

    @Test
    public void deniedMicrophoneOpensTheDashboard() {
        PackageActivity activity = openFirstSteps();

        tap(activity, R.id.record_normal);
        // Without a grant, the tap only asks for RECORD_AUDIO and starts no recorder.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        assertNull(recorder(activity));

        // a full collection may run while the permission dialog waits for the user
        WeakReference<Object> collected = new WeakReference<>(new Object());
        // Loops until a weakly held object has been collected, at most ten times, so any weak
        // references are cleared before the answer arrives.
        for (int i = 0; i < 10 && collected.get() != null; i++) {
            System.gc();
        }
        // The denial must open the dashboard and log exactly one permission_denied event for
        // Recording.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(DashboardActivity.class.getName(), started(activity));
        assertEquals(List.of("Bundle[{item_id=Recording}]"), Screens.events("permission_denied"));
    }

    @Test
    public void nextAndPreviousReachALockedLessonsPurchaseSheet() {
        PackageActivity activity = openFirstSteps();

        tap(activity, R.id.next);
        assertTrue(detail(activity).containsAll(List.of("2 / 4", "Good morning!")));
        // From lesson 2, prev becomes visible and leads back to lesson 1.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prev).getVisibility());
        tap(activity, R.id.prev);
        assertTrue(detail(activity).contains("1 / 4"));
        tap(activity, R.id.next);

        tap(activity, R.id.next);
        assertTrue(detail(activity).containsAll(List.of("3 / 4", "My name is Anna.")));
        // Lesson 3 lies past the preview lessons, so the purchase sheet shows, play is disabled
        // and no other screen is started.
        assertTrue(activity.isPurchaseVisible());
        assertFalse(activity.findViewById(R.id.play).isEnabled());
        assertNull(started(activity));

        // Choosing the free lesson 2 from the list hides the sheet and enables play again.
        row(activity, "2. Good morning!").performClick();
        idle(0);
        assertFalse(activity.isPurchaseVisible());
        assertTrue(activity.findViewById(R.id.play).isEnabled());
    }

    @Test
    public void boughtLessonsPlayFromDiskOrOpenTheGetPackageScreen() throws IOException {
        // The package flag marks every First Steps lesson as bought.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("package.purchased.firststeps", true).commit();
        PackageActivity activity = openFirstSteps();

        tap(activity, R.id.next);
        tap(activity, R.id.next);
        // Lesson 3 is bought but has no files, so no sheet shows and GetPackageActivity is started
        // for the package.
        assertFalse(activity.isPurchaseVisible());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetPackageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("firststeps", intent.getStringExtra("package"));

        // Lesson 4's audio is placed under the external files path of the full package, firststeps
        // version 1, so the lesson counts as on disk.
        File audio = new File(app.getExternalFilesDir(null), "packages/full_packages/firststeps-1/audio/lesson04.mp3");
        audio.getParentFile().mkdirs();
        new FileOutputStream(audio).close();
        tap(activity, R.id.next);
        assertTrue(detail(activity).contains("4 / 4"));
        // On the last lesson next becomes INVISIBLE, and nothing is started because the lesson's
        // file exists.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.next).getVisibility());
        assertNull(started(activity));
        tap(activity, R.id.play);
        // The file on disk maps to offset 0, so the lesson plays from the file source.
        assertEquals(file, player.getDataSource());
        assertTrue(player.isReallyPlaying());
    }
}
