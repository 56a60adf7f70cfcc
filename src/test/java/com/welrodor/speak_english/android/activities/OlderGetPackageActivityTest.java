/*
 * Follows a package download from the lesson screen through GetPackageActivity and
 * ExtractionService. start() marks the package bought and opens lesson index 2, which asks for the
 * download screen. It then builds that screen from the recorded intent and finds the enqueued
 * request by the id saved in the "downloads" preferences. The tests set the request's status by
 * hand and use tick() to let the screen's timed check run, reading progress from the package's
 * state key in "config". Because the screen keeps polling, the @After method pauses it.
 */
package com.welrodor.speak_english.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.service.ExtractionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Lesson 3 of "First Steps" is bought, past its preview lessons and not on disk. The download is
 * the host's part: the test sets the request's status and places the zip.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderGetPackageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same preferences file the screens write the purchase and download state into.
     */
    private final SharedPreferences config = app.getSharedPreferences("config", Context.MODE_PRIVATE);
    private LessonActivity lesson;
    private Intent open;
    private ActivityController<GetPackageActivity> screen;

    @After
    public void stopPolling() {
        // Pausing stops the screen's timer so its checks do not spill into the next test. start()
        // must have run, or screen is null here.
        screen.pause();
    }

    @Test
    public void packageIsDownloadedAndExtracted() throws Exception {
        DownloadManager.Request request = start();
        assertEquals("https://content.lessonhost.example/packages/v2/firststeps-1.zip", shadowOf(request).getUri().toString());
        // The zip is written to the destination the request names, so extraction finds it where a
        // finished download would be.
        File zip = new File(shadowOf(request).getDestination().getPath());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One entry of one byte is enough, because only the extracted file's presence under
            // full_packages is checked.
            out.putNextEntry(new ZipEntry("audio/lesson03.mp3"));
            out.write(1);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        tick();
        // "extracting" shows the screen saw the success and handed off. The extraction intent is
        // then on the application's started-service list.
        assertEquals("extracting", state());

        Intent extract = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work synchronously on the test thread, so the file
        // exists when the next line checks it.
        Robolectric.buildIntentService(ExtractionService.class, extract).create().handleIntent();
        assertTrue(new File(app.getExternalFilesDir(null), "packages/full_packages/firststeps-1/audio/lesson03.mp3").exists());
        // A second tick lets the screen notice the finished extraction and close itself with
        // RESULT_OK.
        tick();
        assertTrue(screen.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());

        // The result goes back to the lesson screen, which then shows lesson index 2 as the
        // one-based "3 / 4".
        shadowOf(lesson).receiveResult(open, Activity.RESULT_OK, shadowOf(screen.get()).getResultIntent());
        assertEquals("3 / 4", ((TextView) lesson.findViewById(R.id.package_progress)).getText().toString());
    }

    @Test
    public void failedDownloadShowsTheFailure() throws InterruptedException {
        shadowOf(start()).setStatus(DownloadManager.STATUS_FAILED);
        tick();
        assertEquals("error", state());
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.download_failed_title), shadowOf(failure).getTitle().toString());
        // the screen stays under its dialog until the dialog is answered
        Thread.sleep(1500);
        // The sleep of 1.5 seconds gives the timer time to post at least one more check. Running
        // it must still leave the screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.get().isFinishing());

        // The neutral button answers the dialog, and only then does the screen finish.
        failure.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Opens the screen the lesson screen asks for and returns the download it enqueued.
     */
    private DownloadManager.Request start() {
        // commit() writes synchronously, so the lesson screen already sees the purchase when it is
        // created.
        config.edit().putBoolean("package.purchased.firststeps", true).commit();
        lesson = Robolectric.buildActivity(LessonActivity.class, new Intent(app, LessonActivity.class)
                .putExtra("package", "firststeps").putExtra("lesson", 2)).setup().get();
        open = shadowOf(lesson).getNextStartedActivity();
        screen = Robolectric.buildActivity(GetPackageActivity.class, open).setup();
        assertEquals("downloading", state());
        // The id is read under the key the screen stored it with. The default of -1 applies only
        // if nothing was stored.
        long id = app.getSharedPreferences("downloads", Context.MODE_PRIVATE).getLong("firststeps_1", -1);
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.get().getSystemService(Context.DOWNLOAD_SERVICE));
        return downloads.getRequest(id);
    }

    /**
     * Waits for the screen's once-a-second check, which its timer thread hands to the main thread.
     */
    private static void tick() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls up to 300 times at 10 ms, about three seconds, for the timer thread to post to the
        // main looper. isIdle turning false means a message arrived, and idle() then runs it. If
        // nothing arrives in time, idle() still runs whatever is queued.
        for (int i = 0; main.isIdle() && i < 300; i++) {
            Thread.sleep(10);
        }
        main.idle();
    }

    private String state() {
        // Returns null when the screen has stored no state for this package yet.
        return config.getString("package_download_state_firststeps_1", null);
    }
}
