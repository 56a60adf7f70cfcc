/*
 * Tracks one package through the states kept in AppPreferences. download_requested waits for the
 * user, downloading is checked against DownloadManager, and extracting waits for
 * ExtractionService; done and error end the screen's work. checkProgress is the single place that
 * reads the state, updates the view and, for the waiting states, schedules the next poll on the
 * main thread. The view is optional: commands still work while it is detached, but progress is
 * shown and polled only between attachView and detachView.
 */
package com.welrodor.speak_english.android.components.getpackage;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welrodor.speak_english.android.Constants;
import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.AppPreferences.DownloadState;
import com.welrodor.speak_english.android.service.ExtractionService;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.welrodor.speak_english.android.service.content.model.PackageKey;
import com.welrodor.speak_english.android.service.content2.ContentStore;
import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.welrodor.speak_english.android.util.AnalyticsContext;
import com.welrodor.speak_english.android.util.AnalyticsEvents;

import java.io.File;

/**
 * Gets the full files of one package. A requested download is confirmed first; it then goes to the
 * system DownloadManager, whose progress is polled once a second while a view is attached. The
 * finished file is handed to ExtractionService, and the view is closed once the package is done.
 * The download state lives in AppPreferences and the download id in the "downloads" preferences,
 * so a download outlives the screen.
 */
public class DownloadPresenter {

    /**
     * The screen the presenter drives.
     */
    public interface DownloadView {
        /**
         * Context passed to every analytics event this presenter logs.
         */
        AnalyticsContext getAnalyticsContext();

        void showPackage(String title);

        /**
         * Asks the user whether the package should be downloaded.
         */
        void showConfirmation();

        /**
         * @param totalBytes below 1 while the size is not known, and while the file is extracted.
         */
        void showProgress(long bytesSoFar, long totalBytes);

        void showFailure();

        /**
         * Called when the package is done, when no state is recorded, and when the user leaves.
         */
        void close();
    }

    /**
     * Milliseconds between progress checks.
     */
    private static final long POLL_INTERVAL = 1000;

    private final Context context;
    private final Navigator navigator;
    private final PackageRepository packageRepository;
    private final AppPreferences preferences;
    private final ContentStore contentStore;
    private final DownloadManager downloadManager;
    private final SharedPreferences downloadPreferences;
    /**
     * Bound to the main looper, so every poll runs on the main thread, whichever thread made the
     * call.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept as one instance so that removeCallbacks can drop a pending poll.
     */
    private final Runnable poll = new Runnable() {
        @Override public void run() {
            checkProgress();
        }
    };

    /**
     * Null while detached; checkProgress then returns early and schedules no poll.
     */
    private DownloadView view;
    private PackageDefinition packageDefinition;
    /**
     * Derived from the definition in setPackageId; it names the download state, the download file
     * and the key of the download id.
     */
    private PackageKey packageKey;
    /**
     * Set once this presenter has started the extraction, so that it is started only once.
     */
    private boolean extractionRequested;

    public DownloadPresenter(Context context, Navigator navigator, PackageRepository packageRepository,
                             AppPreferences preferences, ContentStore contentStore,
                             DownloadManager downloadManager, SharedPreferences downloadPreferences) {
        this.context = context;
        this.navigator = navigator;
        this.packageRepository = packageRepository;
        this.preferences = preferences;
        this.contentStore = contentStore;
        this.downloadManager = downloadManager;
        this.downloadPreferences = downloadPreferences;
    }

    public void setPackageId(String packageId) {
        // Must be set before attachView, confirmDownload or any other call that reads the
        // definition.
        packageDefinition = packageRepository.getPackage(packageId);
        packageKey = new PackageKey(packageDefinition);
    }

    /**
     * setPackageId must run first. Polling starts here and stops in detachView.
     */
    public void attachView(DownloadView view) {
        this.view = view;
        view.showPackage(packageDefinition.title);
        // Shows the current state at once instead of after a poll interval.
        checkProgress();
    }

    public void detachView() {
        // Removing the pending poll first means no check runs against a detached screen.
        handler.removeCallbacks(poll);
        view = null;
    }

    /**
     * Enqueues the package, unless it is no longer requested (e.g. a second tap on the button).
     */
    public void confirmDownload() {
        // The state check and the enqueue happen under the content store's lock, so two
        // confirmations that hold this lock can't both see download_requested and enqueue twice.
        synchronized (contentStore.getLock()) {
            if (preferences.getDownloadState(packageKey) == DownloadState.download_requested) {
                File file = contentStore.packageDownloadFile(packageKey);
                // A file left by an earlier attempt would keep the new one from being written.
                file.delete();
                // enqueue returns the id that is later used to query progress and to request
                // extraction.
                long downloadId = downloadManager.enqueue(
                        new DownloadManager.Request(contentStore.packageUri(packageDefinition))
                                .setTitle(Constants.PRODUCT)
                                .setDescription(packageDefinition.title)
                                .setDestinationUri(Uri.fromFile(file)));
                // The id is saved before the state changes, so whoever sees downloading finds it.
                downloadPreferences.edit().putLong(downloadKey(), downloadId).commit();
                preferences.setDownloadState(packageKey, DownloadState.downloading);
                if (view != null) {
                    AnalyticsEvents.logDownloadStarted(view.getAnalyticsContext(),
                            packageDefinition.category, packageDefinition.packageId);
                }
            }
        }
        // Runs outside the lock, whether or not anything was enqueued, so the view shows the
        // current state either way.
        checkProgress();
    }

    /**
     * The user declined the download: nothing is enqueued, and the lesson that needed it is left.
     */
    public void cancelDownload() {
        // The view may be detached; the event is then skipped, but leave still runs.
        if (view != null) {
            AnalyticsEvents.logDownloadUserDenied(view.getAnalyticsContext(),
                    packageDefinition.category, packageDefinition.packageId);
        }
        leave();
    }

    /**
     * The user dismissed the failure message.
     */
    public void acknowledgeFailure() {
        leave();
    }

    /**
     * Going back to the package screen would ask for the missing lesson again, so the dashboard
     * is opened instead.
     */
    private void leave() {
        navigator.openDashboard();
        if (view != null) {
            view.close();
        }
    }

    /**
     * Shows the state of the package and polls again while it is downloaded or extracted.
     */
    private void checkProgress() {
        // Clears any queued poll first, so calls from attachView, confirmDownload and the poll
        // itself never leave two polls queued.
        handler.removeCallbacks(poll);
        if (view == null) {
            return;
        }
        DownloadState state = preferences.getDownloadState(packageKey);
        // With no recorded state there is nothing to wait for.
        if (state == null) {
            view.close();
            return;
        }
        switch (state) {
            case download_requested:
                // Returns without a poll; confirmDownload or cancelDownload moves things on.
                view.showConfirmation();
                return;
            case downloading:
                if (!checkDownload()) {
                    // checkDownload already showed the failure, and no further poll is queued.
                    return;
                }
                break;
            case extracting:
                // A download found in this state was handed over by an earlier presenter, whose
                // extraction may have ended with its process: request it again.
                if (!extractionRequested) {
                    requestExtraction();
                }
                view.showProgress(0, 0);
                break;
            case done:
                // Only a presenter that asked for extraction logs completion; one that finds the
                // package already done logs nothing.
                if (extractionRequested) {
                    AnalyticsEvents.logDownloadCompleted(view.getAnalyticsContext(),
                            packageDefinition.category, packageDefinition.packageId);
                }
                view.close();
                return;
            case error:
                view.showFailure();
                return;
        }
        // download_requested, done and error return above, so of the listed states only
        // downloading and extracting reach here.
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    /**
     * @return false when the download failed, so polling stops.
     */
    private boolean checkDownload() {
        // A missing id reads as -1.
        long downloadId = downloadPreferences.getLong(downloadKey(), -1);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        try {
            // DownloadManager no longer knows the id: the download was cancelled.
            if (!cursor.moveToFirst()) {
                fail("cancelled");
                return false;
            }
            // Pending, running and paused all fall to the else branch and show byte progress.
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_FAILED) {
                // The reason code, turned into text, goes with the failure event.
                fail(String.valueOf(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))));
                return false;
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                // Recorded before the service starts, so the next poll waits instead of asking
                // again.
                preferences.setDownloadState(packageKey, DownloadState.extracting);
                requestExtraction();
                // showProgress(0, 0) is the view's signal for extraction, as its contract allows.
                view.showProgress(0, 0);
            } else {
                // For example, 1,048,576 of 4,194,304 bytes is a quarter; the total stays below 1
                // while DownloadManager does not know the size.
                view.showProgress(
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
                        cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
            }
            return true;
        } finally {
            // Closed in finally, so the early returns above also release the cursor.
            cursor.close();
        }
    }

    /**
     * Only called from checkDownload, which runs from checkProgress after its view null check, so
     * view is set here.
     */
    private void fail(String reason) {
        preferences.setDownloadState(packageKey, DownloadState.error);
        AnalyticsEvents.logDownloadFailed(view.getAnalyticsContext(),
                packageDefinition.category, packageDefinition.packageId, reason);
        view.showFailure();
    }

    private void requestExtraction() {
        // Set before the service starts, so a poll in the extracting state does not request it
        // twice.
        extractionRequested = true;
        Intent intent = new Intent(context, ExtractionService.class);
        intent.setAction(ExtractionService.ACTION_EXTRACT);
        intent.putExtra(ExtractionService.EXTRA_PACKAGE_IDENTIFIER,
                new PackageIdentifier(packageKey.packageId, packageKey.version));
        // The same stored id that checkDownload queried, or -1 if none is stored.
        intent.putExtra(ExtractionService.EXTRA_DOWNLOAD_ID, downloadPreferences.getLong(downloadKey(), -1));
        // startService returns at once; the presenter sees the extraction's progress only through
        // the stored state.
        context.startService(intent);
    }

    /**
     * The key joins id and version, e.g. "basics_3", so each version keeps its own download id.
     */
    private String downloadKey() {
        return String.format("%s_%s", packageKey.packageId, packageKey.version);
    }
}
