/*
 * Reads and writes typed settings in one SharedPreferences under fixed keys, plus per-package keys
 * built from a package id or a PackageKey. Getters fall back to defaults when a key is absent:
 * false for flags, 1f for volumes, null for a download state. Setters each open their own editor
 * and go through commit, so a failed save surfaces as an exception at the call.
 */
package com.welrodor.speak_english.android.service;

import android.content.SharedPreferences;

import com.welrodor.speak_english.android.service.content.model.PackageKey;

import java.util.Map;

/**
 * Wraps the "config" SharedPreferences: purchases, download states, the tutorial flag and the
 * lesson settings. Every write commits synchronously and throws on failure.
 */
public class AppPreferences {
    /**
     * Filled with the package id, e.g. "abc" gives "package.purchased.abc"; hasAnyPurchase()
     * scans for this prefix.
     */
    private static final String KEY_PACKAGE_PURCHASED_PATTERN = "package.purchased.%s";
    private static final String KEY_TUTORIAL_SHOWN = "tutorial.shown";
    private static final String KEY_AUTO_RECORDING = "lesson.auto_recording";
    private static final String KEY_RECORDING_VOLUME = "lesson.recording_volume";
    private static final String KEY_SPEAKER_VOLUME = "lesson.speaker_volume";
    private static final String KEY_PURCHASED_SOMETHING = "purchased_something";

    /**
     * Stored by constant name and read back with valueOf, so renaming a constant makes earlier
     * stored values fail to load.
     */
    public enum DownloadState {
        download_requested,
        downloading,
        extracting,
        done,
        error
    }

    private final SharedPreferences preferences;

    public AppPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isPackagePurchased(String packageId) {
        return preferences.getBoolean(String.format(KEY_PACKAGE_PURCHASED_PATTERN, packageId), false);
    }

    /**
     * E.g. setPackagePurchased("abc", true) stores true under "package.purchased.abc", which
     * isPackagePurchased("abc") then reads.
     */
    public void setPackagePurchased(String packageId, boolean value) {
        commit(preferences.edit().putBoolean(String.format(KEY_PACKAGE_PURCHASED_PATTERN, packageId), value));
    }

    public void setDownloadState(PackageKey packageKey, DownloadState state) {
        commit(preferences.edit().putString(downloadStateKey(packageKey), state.toString()));
    }

    /**
     * @return null when nothing is stored for the package.
     */
    public DownloadState getDownloadState(PackageKey packageKey) {
        final String value = preferences.getString(downloadStateKey(packageKey), null);
        // valueOf throws IllegalArgumentException when the stored text matches no constant.
        return value != null ? DownloadState.valueOf(value) : null;
    }

    public boolean isTutorialShown() {
        return preferences.getBoolean(KEY_TUTORIAL_SHOWN, false);
    }

    public void setTutorialShown(boolean value) {
        commit(preferences.edit().putBoolean(KEY_TUTORIAL_SHOWN, value));
    }

    public boolean isAutoRecording() {
        return preferences.getBoolean(KEY_AUTO_RECORDING, false);
    }

    public void setAutoRecording(boolean value) {
        commit(preferences.edit().putBoolean(KEY_AUTO_RECORDING, value));
    }

    public float getSpeakerVolume() {
        // Absent values read as 1f, the same default as the recording volume.
        return preferences.getFloat(KEY_SPEAKER_VOLUME, 1f);
    }

    public void setSpeakerVolume(float value) {
        commit(preferences.edit().putFloat(KEY_SPEAKER_VOLUME, value));
    }

    public float getRecordingVolume() {
        return preferences.getFloat(KEY_RECORDING_VOLUME, 1f);
    }

    public void setRecordingVolume(float value) {
        commit(preferences.edit().putFloat(KEY_RECORDING_VOLUME, value));
    }

    /**
     * True once something was bought; any stored per-package purchase flag counts as well.
     */
    public boolean hasAnyPurchase() {
        // The explicit flag is checked first so the full key scan below only runs when it is
        // missing or false.
        if (preferences.getBoolean(KEY_PURCHASED_SOMETHING, false)) {
            return true;
        }
        // Only key names are tested, against the fixed part of KEY_PACKAGE_PURCHASED_PATTERN; the
        // two must stay in step.
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            if (e.getKey().startsWith("package.purchased.")) {
                return true;
            }
        }
        return false;
    }

    public void setPurchasedSomething(boolean value) {
        commit(preferences.edit().putBoolean(KEY_PURCHASED_SOMETHING, value));
    }

    /**
     * E.g. package "abc" version 3 gives "package_download_state_abc_3".
     */
    private static String downloadStateKey(PackageKey packageKey) {
        // The key includes the version, so each version of a package keeps its own download state.
        return String.format("package_download_state_%s_%s", packageKey.packageId, packageKey.version);
    }

    /**
     * commit writes synchronously and returns whether the write reached storage, so callers block
     * until the save is done.
     */
    private static void commit(SharedPreferences.Editor editor) {
        if (!editor.commit()) {
            throw new RuntimeException("unable to save settings");
        }
    }
}
