/*
 * Handles extraction requests one at a time on a worker thread. onCreate fills the injected fields
 * from the application component, so they are ready before any intent is handled. Each request
 * names a package by PackageIdentifier; the zip at the content store's download path is unpacked
 * into its full package directory. The download state in AppPreferences moves through extracting
 * to done or error, and on success the finished download is removed from DownloadManager when its
 * id was given.
 */
package com.welrodor.speak_english.android.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Intent;

import javax.inject.Inject;

import com.welrodor.speak_english.android.SpeakEnglishApplication;
import com.welrodor.speak_english.android.service.AppPreferences.DownloadState;
import com.welrodor.speak_english.android.service.content.model.PackageKey;
import com.welrodor.speak_english.android.service.content2.ContentStore;
import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.google.firebase.crash.FirebaseCrash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips a downloaded package into its full package directory, on the service's own thread, and
 * records the download state: extracting while it works, then done or error. Requests run one after
 * another; one for a package that is already done does nothing, so a repeated request is harmless.
 */
public class ExtractionService extends IntentService {

    /**
     * Action that requests an extraction.
     */
    public static final String ACTION_EXTRACT = "com.welrodor.speak_english.android.action.EXTRACT";
    /**
     * The PackageIdentifier of the package.
     */
    public static final String EXTRA_PACKAGE_IDENTIFIER = "package_identifier";
    /**
     * Optional: the DownloadManager id of the finished download, removed once it is extracted.
     */
    public static final String EXTRA_DOWNLOAD_ID = "download_id";

    /**
     * Filled in onCreate by injection, not by the constructor.
     */
    @Inject
    DownloadManager downloadManager;
    @Inject
    ContentStore contentStore;
    @Inject
    AppPreferences appPreferences;

    public ExtractionService() {
        super("ExtractionService");
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first, then injection; onHandleIntent uses all three fields.
        super.onCreate();
        ((SpeakEnglishApplication) getApplication()).getAppComponent().injectExtractionService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is required; identifier and version form the key for state and file paths.
        PackageIdentifier identifier = (PackageIdentifier) intent.getSerializableExtra(EXTRA_PACKAGE_IDENTIFIER);
        PackageKey packageKey = new PackageKey(identifier.packageId, identifier.version);
        // A finished package is skipped; an error or a missing state falls through, so the request
        // retries extraction.
        if (appPreferences.getDownloadState(packageKey) == DownloadState.done) {
            return;
        }

        // Recorded before unzipping starts, so anyone reading the state sees extracting while
        // files are written.
        appPreferences.setDownloadState(packageKey, DownloadState.extracting);
        try {
            unzip(contentStore.packageDownloadFile(packageKey), contentStore.fullPackageDirectory(packageKey));
        } catch (IOException e) {
            FirebaseCrash.report(e);
            appPreferences.setDownloadState(packageKey, DownloadState.error);
            return;
        }
        // Marked done before the download is removed, so a failing remove cannot undo the recorded
        // success.
        appPreferences.setDownloadState(packageKey, DownloadState.done);

        // Removing the download also deletes its file, which is no longer needed.
        long downloadId = intent.getLongExtra(EXTRA_DOWNLOAD_ID, -1);
        if (downloadId != -1) {
            downloadManager.remove(downloadId);
        }
    }

    /**
     * Entries keep their paths, e.g. "audio/a.mp3" lands in directory/audio/a.mp3. A file that is
     * not a zip throws.
     */
    private static void unzip(File zip, File directory) throws IOException {
        // Opening a file that is not a zip throws a ZipException, an IOException, which the caller
        // records as an error.
        ZipFile zipFile = new ZipFile(zip);
        try {
            // One buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // The entry name is taken as a path relative to the target directory.
                File file = new File(directory, entry.getName());
                if (entry.isDirectory()) {
                    makeDirectory(file);
                    continue;
                }
                // The parent is made even without a directory entry, since zips need not list
                // directories before their files.
                makeDirectory(file.getParentFile());
                InputStream in = zipFile.getInputStream(entry);
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        // Each stream is closed in its own finally, so a failed write still closes
                        // both the output and the entry's input.
                        out.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * mkdirs returns false when the directory already exists, so success is judged by isDirectory.
     */
    private static void makeDirectory(File directory) throws IOException {
        // Its return value is ignored; the isDirectory check below decides.
        directory.mkdirs();
        if (!directory.isDirectory()) {
            throw new IOException(String.format("unable to create '%s'", directory));
        }
    }
}
