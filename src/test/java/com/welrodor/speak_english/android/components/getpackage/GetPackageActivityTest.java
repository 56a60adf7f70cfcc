/*
 * Follows a bought lesson that is missing from disk through the get-package screen. The package
 * screen starts GetPackageActivity, and a confirm sheet enqueues a DownloadManager request. The
 * test completes the request itself by writing the zip and setting the status. ExtractionService
 * then unpacks the zip and the screen closes, after which the package screen plays the lesson from
 * the extracted files. Other tests cover the ad-supported path, a failed download and declining
 * the sheet. Download state is read through AppPreferences, and the request id through the app's
 * "downloads" preferences.
 */
package com.welrodor.speak_english.android.components.getpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.Screens;
import com.welrodor.speak_english.android.components.dashboard.DashboardActivity;
import com.welrodor.speak_english.android.components.getpackage.view.ConfirmDownloadFragment;
import com.welrodor.speak_english.android.components.package_lessons.PackageActivity;
import com.welrodor.speak_english.android.components.package_lessons.purchase.PurchaseFragment;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.AppPreferences.DownloadState;
import com.welrodor.speak_english.android.service.ExtractionService;
import com.welrodor.speak_english.android.service.content.model.PackageKey;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Lesson 3 of "First Steps" (index 2, past its two preview lessons) is bought but not on disk.
 * The download itself is the host's part: the test sets the request's status and places the zip.
 */
@RunWith(RobolectricTestRunner.class)
public class GetPackageActivityTest {

    /**
     * The zipped audio entry holds these bytes, so a player whose data source equals this text
     * proves the file came from the download.
     */
    private static final String AUDIO = "lesson three, downloaded";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Wraps the same "config" preferences the app writes, so download states set by the screens
     * are seen here.
     */
    private final AppPreferences preferences = new AppPreferences(app.getSharedPreferences("config", Context.MODE_PRIVATE));
    /**
     * The shadow keeps every enqueued request and lets the test set each request's status.
     */
    private final ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
    /**
     * Kept in a field because requestedDownload builds the package screen and the first test later
     * restarts it.
     */
    private ActivityController<PackageActivity> packageScreen;

    @Test
    public void boughtLessonIsDownloadedExtractedAndPlaysFromTheFiles() throws Exception {
        ActivityController<GetPackageActivity> screen = confirmedDownload();
        DownloadManager.Request request = downloads.getRequest(downloadId());
        // The request's address is built from the package name firststeps and its version 1.
        assertEquals("https://cdn.lessons.example/packages/v2/firststeps-1.zip", shadowOf(request).getUri().toString());
        assertEquals(DownloadState.downloading, downloadState());
        assertFalse(adShown(screen));

        // The zip is written to the destination the request names, because the app reads it from
        // there once the status turns successful.
        placeZip(new File(shadowOf(request).getDestination().getPath()));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Polling lets the app see the successful status and start ExtractionService, which is
        // then run by hand because Robolectric does not run started services.
        poll();
        Robolectric.buildIntentService(ExtractionService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
        // A second poll delivers the extraction result, which sets the state to done and finishes
        // the screen.
        poll();
        assertEquals(DownloadState.done, downloadState());
        assertTrue(screen.get().isFinishing());

        // back in the package screen, the lesson plays from the extracted file
        DataSource.setFileDescriptorTransform((fd, offset) -> contentOf(fd));
        // A 3000 ms duration registered for that source lets the player prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every new player's shadow is collected, and the last one belongs to the play click.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The stopped package screen is restarted, resumed and given focus, so it picks up the
        // files extracted in the meantime.
        packageScreen.restart().resume().get().onWindowFocusChanged(true);
        packageScreen.get().findViewById(R.id.play).performClick();
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(AUDIO), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Playing from disk must not send the user to another screen.
        assertNull(shadowOf(packageScreen.get()).getNextStartedActivity());
    }

    @Test
    public void anAdSupportedDownloadShowsTheAdWhileItDownloads() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((ViewGroup) dashboard.findViewById(R.id.beginner_package_list).findViewById(R.id.package_list)).getChildAt(0).performClick();
        // Opens the package screen with the intent started by tapping the first beginner row.
        packageScreen = Robolectric.buildActivity(PackageActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        PackageActivity lessons = packageScreen.get();
        lessons.onWindowFocusChanged(true);
        // Two next taps move from lesson 1 to lesson 3, past the two preview lessons, where the
        // purchase sheet appears.
        lessons.findViewById(R.id.next).performClick();
        lessons.findViewById(R.id.next).performClick();
        poll();
        // The purchase sheet is found among the attached fragments, and its ad-supported option
        // must lead to GetPackageActivity.
        for (Fragment fragment : lessons.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PurchaseFragment) {
                fragment.getView().findViewById(R.id.ad_supported).performClick();
            }
        }
        poll();

        Intent next = shadowOf(lessons).getNextStartedActivity();
        assertEquals(GetPackageActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<GetPackageActivity> screen = Robolectric.buildActivity(GetPackageActivity.class, next).setup();
        poll();
        confirmSheet(screen).getDialog().findViewById(R.id.btn_download).performClick();
        poll();
        assertEquals(DownloadState.downloading, downloadState());
        // Unlike a bought download, an ad-supported one shows a laid-out AdView in the adspace
        // while it downloads.
        assertTrue(adShown(screen));
    }

    @Test
    public void failedDownloadShowsTheFailureAndLeavesToTheDashboard() {
        ActivityController<GetPackageActivity> screen = confirmedDownload();
        // The next poll sees STATUS_FAILED, sets the state to error and logs download_failed with
        // the package's item_id.
        shadowOf(downloads.getRequest(downloadId())).setStatus(DownloadManager.STATUS_FAILED);
        poll();

        assertEquals(DownloadState.error, downloadState());
        assertTrue(Screens.events("download_started").get(0).contains("item_id=firststeps"));
        assertTrue(Screens.events("download_failed").get(0).contains("item_id=firststeps"));
        AlertDialog failure = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failure.isShowing());
        assertEquals(app.getString(R.string.download_failed_title), shadowOf(failure).getTitle().toString());
        // The failure dialog's neutral button must start the dashboard and finish this screen.
        failure.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        poll();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void decliningEnqueuesNothing() {
        ActivityController<GetPackageActivity> screen = requestedDownload();
        // Cancelling the sheet counts as declining: nothing is enqueued and the state stays
        // download_requested.
        confirmSheet(screen).getDialog().cancel();
        poll();

        assertEquals(0, downloads.getRequestCount());
        assertEquals(DownloadState.download_requested, downloadState());
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Taps the bought lesson in the package screen and opens the screen it starts.
     */
    private ActivityController<GetPackageActivity> requestedDownload() {
        // The package flag alone marks the lesson bought. auto_open_lesson 2 opens the third
        // lesson, whose files are absent, so the screen sets download_requested and starts
        // GetPackageActivity.
        preferences.setPackagePurchased("firststeps", true);
        Intent intent = new Intent(app, PackageActivity.class)
                .putExtra("package", "firststeps").putExtra("auto_open_lesson", 2);
        packageScreen = Robolectric.buildActivity(PackageActivity.class, intent).setup();
        // The requested lesson opens only after the window gains focus.
        packageScreen.get().onWindowFocusChanged(true);
        assertEquals(DownloadState.download_requested, downloadState());

        Intent next = shadowOf(packageScreen.get()).getNextStartedActivity();
        assertEquals(GetPackageActivity.class.getName(), next.getComponent().getClassName());
        // The package screen is paused and stopped as it would be under the new screen, so the
        // first test can restart it later.
        packageScreen.pause().stop();
        ActivityController<GetPackageActivity> screen = Robolectric.buildActivity(GetPackageActivity.class, next).setup();
        poll();
        // the package screen's billing bind is no part of this job
        shadowOf(app).clearStartedServices();
        return screen;
    }

    private ActivityController<GetPackageActivity> confirmedDownload() {
        ActivityController<GetPackageActivity> screen = requestedDownload();
        confirmSheet(screen).getDialog().findViewById(R.id.btn_download).performClick();
        poll();
        return screen;
    }

    private static ConfirmDownloadFragment confirmSheet(ActivityController<GetPackageActivity> screen) {
        // Returns null when the screen never added a fragment tagged "confirm_download", and the
        // callers would then throw.
        return (ConfirmDownloadFragment) screen.get().getSupportFragmentManager().findFragmentByTag("confirm_download");
    }

    private static boolean adShown(ActivityController<GetPackageActivity> screen) {
        ViewGroup space = screen.get().findViewById(R.id.adspace);
        // An ad counts as shown only when the adspace is visible, holds exactly one AdView, and
        // that view has been laid out with some height.
        return space.isShown() && space.getChildCount() == 1 && space.getChildAt(0) instanceof AdView
                && space.getChildAt(0).getHeight() > 0;
    }

    private DownloadState downloadState() {
        // Download state is kept per package and version, here firststeps version 1.
        return preferences.getDownloadState(new PackageKey("firststeps", "1"));
    }

    private long downloadId() {
        // The app stores each enqueued request id under the package and version, and -1 means none
        // was stored.
        return app.getSharedPreferences("downloads", Context.MODE_PRIVATE).getLong("firststeps_1", -1);
    }

    private static void poll() {
        // One second of main-looper time runs posted work and short delays between steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The package zip as ContentStore reads it: audio/<track> and illustrations/mdpi/<image>.
     */
    private static void placeZip(File file) throws IOException {
        // The entries follow the layout ContentStore reads, and the image entry only has to exist.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("audio/lesson03.mp3"));
            zip.write(AUDIO.getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("illustrations/mdpi/lesson03.png"));
            zip.write(new byte[] {1});
        }
    }

    /**
     * Media players get file descriptors; the content names the file they were opened on.
     */
    private static String contentOf(FileDescriptor fd) {
        try {
            // 64 bytes is more than AUDIO needs, and longer content would be cut off.
            ByteBuffer buffer = ByteBuffer.allocate(64);
            // Reading at an explicit position leaves the channel's own position unchanged, so the
            // player still reads from the start.
            int count = new FileInputStream(fd).getChannel().read(buffer, 0);
            // Math.max turns the -1 returned at end of file into an empty string for an empty
            // file.
            return new String(buffer.array(), 0, Math.max(count, 0), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
