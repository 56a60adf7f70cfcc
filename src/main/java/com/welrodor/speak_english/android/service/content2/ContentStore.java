/*
 * Maps packages and lessons to where their audio, illustrations and download files live. Preview
 * lessons, whose absolute index is below the package's preview count, are read from bundled
 * assets, and other lessons come from an unpacked full package under the app's external files
 * directory at packages/full_packages/<id>-<version>. Illustrations are looked up in assets first
 * and then in the full package. The class also hands out a lock object for callers to synchronize
 * on, which it never uses itself.
 */
package com.welrodor.speak_english.android.service.content2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.welrodor.speak_english.android.service.content.model.Lesson;
import com.welrodor.speak_english.android.service.content.model.PackageDefinition;
import com.welrodor.speak_english.android.service.content.model.PackageKey;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ContentStore {
    private final Context context;
    private final Object lock = new Object();

    public ContentStore(Context context) {
        this.context = context;
    }

    private File resolveFile(String relPath) {
        // getExternalFilesDir can return null, and File then treats relPath as relative to the
        // working directory.
        return new File(context.getExternalFilesDir(null), relPath);
    }

    private boolean isPreview(PackageDefinition packageDefinition, Lesson lesson) {
        // For example, with numPreviewLessons 3, lessons at index 0, 1 and 2 are previews and
        // index 3 is not.
        return lesson.absoluteIndex < packageDefinition.numPreviewLessons;
    }

    public Uri packageUri(PackageDefinition pack) {
        // The version is part of the file name, so each package version gets its own URL.
        String url = String.format(
                "https://cdn.lessons.example/packages/v2/%s-%s.zip",
                pack.packageId, pack.version);
        return Uri.parse(url);
    }


    public AudioSource audioSource(PackageDefinition def, Lesson lesson) {
        if (isPreview(def, lesson)) {
            return assetAudioSource(String.format(
                    "packages/base_packages/%s/audio/%s", def.packageId, lesson.trackName));
        }
        else {
            File file = resolveFile(String.format(
                    "packages/full_packages/%s-%s/audio/%s", def.packageId, def.version, lesson.trackName));
            // The stream opens right away, so a missing full-package track throws a
            // RuntimeException here and not at playback.
            return new FileAudioSource(file);
        }
    }

    public AudioSource assetAudioSource(String assetPath) {
        try {
            // openFd throws both for missing assets and for assets stored compressed in the APK,
            // and both cases become a RuntimeException.
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);
            return new AssetAudioSource(descriptor, assetPath);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public File packageDownloadFile(PackageKey key) {
        // The id and version are joined by an underscore, so package core at version 3 maps to
        // downloads/core_3.
        return downloadFile(String.format("%s_%s", key.packageId, key.version));
    }

    public Object getLock() {
        return lock;
    }

    public Bitmap loadIllustration(PackageDefinition pack, Lesson lesson) {
        try {
            InputStream is = context.getAssets().open(String.format(
                    "packages/base_packages/%s/illustrations/mdpi/%s", pack.packageId, lesson.imageName));
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(is);
            } finally {
                // The stream is closed even if decoding throws, while decodeStream returns null on
                // undecodable data instead of throwing.
                is.close();
            }
            return bmp;
        } catch (IOException e) {
            // fall through and check for full package
        }
        // This is reached only when the asset could not be opened, and decodeFile returns null if
        // the full-package file is missing or unreadable.
        File file = resolveFile(String.format(
                "packages/full_packages/%s-%s/illustrations/mdpi/%s", pack.packageId, pack.version, lesson.imageName));
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public File downloadsDirectory() {
        return new File(context.getExternalFilesDir(null), "downloads");
    }

    public File fullPackageDirectory(PackageKey key) {
        return resolveFile(String.format("packages/full_packages/%s-%s", key.packageId, key.version));
    }

    public File downloadFile(String name) {
        File dir = downloadsDirectory();
        // The result of mkdirs is ignored because it is false when the directory already exists,
        // so isDirectory is the real check.
        dir.mkdirs();
        if (!dir.isDirectory()) {
            throw new RuntimeException("unable to create download directory");
        }
        return new File(dir, String.format("%s", name));
    }

    public boolean isLessonDownloaded(PackageDefinition def, Lesson lesson) {
        // Previews ship inside the assets, so they count as downloaded without any file check.
        if (isPreview(def, lesson)) {
            return true;
        }

        // check audio
        File file = resolveFile(String.format(
                "packages/full_packages/%s-%s/audio/%s", def.packageId, def.version, lesson.trackName));
        if (!file.exists()) {
            return false;
        }

        // check for illustration
        try {
            // The asset is opened and closed at once, only to test that it exists.
            context.getAssets().open(String.format(
                    "packages/base_packages/%s/illustrations/mdpi/%s", def.packageId, lesson.imageName)).close();
        } catch (IOException e) {
            // With no bundled illustration, the answer depends on the full-package copy.
            file = resolveFile(String.format(
                    "packages/full_packages/%s-%s/illustrations/mdpi/%s", def.packageId, def.version, lesson.imageName));
            return file.exists();
        }

        return true;
    }
}
