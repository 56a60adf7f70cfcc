/*
 * Reads and writes app settings in one private SharedPreferences file named "config": per-package
 * purchase flags, per-package-version download states, a tutorial flag, auto-recording and two
 * volumes. Each getter opens the preferences through the injected Context provider and falls back
 * to a default of false, 1.0 or null. Each setter writes a single key and commits synchronously,
 * throwing when the commit reports failure.
 */
package com.welrodor.speak_english.android.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrodor.speak_english.android.service.definitions.json.PackageIdentifier;
import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Map;

public class ConfigService {
	private static final String CONFIG = "config";
	/**
	 * Formatted with the package name, so a name such as "basic" gives the key
	 * "package.purchased.basic"; purchasedSomething scans stored keys for this same prefix.
	 */
	private static final String KEY_PACKAGE_PURCHASED_PATTERN = "package.purchased.%s";
	private static final String KEY_TUTORIAL_SHOWN = "tutorial.shown";
	private static final String KEY_AUTO_RECORDING = "lesson.auto_recording";
	private static final String KEY_RECORDING_VOLUME = "lesson.recording_volume";
	private static final String KEY_SPEAKER_VOLUME = "lesson.speaker_volume";
	private static final String KEY_PURCHASED_SOMETHING = "purchased_something";

	@Inject
	private Provider<Context> contextProvider;
	
	/**
	 * Stored under its constant name via toString and read back with valueOf, so a renamed
	 * constant makes earlier saved values throw on read.
	 */
	public enum PackageDownloadState {
		download_requested,
		downloading,
		extracting,
		done,
		error
	}
	
	public ConfigService() {
	}
	
	public boolean packagePurchased(String packageName) {
		return prefs().getBoolean(String.format(KEY_PACKAGE_PURCHASED_PATTERN, packageName), false);
	}

	public void setPackagePurchased(String packageName, boolean value) {
		commit(editor().putBoolean(String.format(KEY_PACKAGE_PURCHASED_PATTERN, packageName), value));
	}
	
	public void setPackageDownloadState(PackageIdentifier pi, PackageDownloadState state) {
		commit(editor().putString(packageKey(pi), state.toString()));
	}
	
	public PackageDownloadState packageDownloadState(PackageIdentifier pi) {
		final String value = prefs().getString(packageKey(pi), null);
		// A missing key means no state was ever recorded, and it is returned as null rather than
		// as a constant.
		return value != null ? PackageDownloadState.valueOf(value) : null;
	}
	
	public boolean tutorialShown() {
		return prefs().getBoolean(KEY_TUTORIAL_SHOWN, false);
	}
	
	public void setTutorialShown(boolean value) {
		commit(editor().putBoolean(KEY_TUTORIAL_SHOWN, value));
	}
	
	private SharedPreferences prefs() {
		return contextProvider.get().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
	}
	
	private SharedPreferences.Editor editor() {
		return prefs().edit();
	}
	
	private void commit(SharedPreferences.Editor e) {
		// Editor.commit writes synchronously and returns false on failure; that result is turned
		// into an unchecked exception here, so callers never continue past a setting that was not
		// saved.
		if (!e.commit())
			throw new RuntimeException("unable to save settings");
	}
	
	private String packageKey(PackageIdentifier pi) {
		// The key carries both id and version, so each version of a package keeps its own state;
		// for example, id "basic" and version "2" give package_download_state_basic_2.
		return String.format("package_download_state_%s_%s", pi.packageId, pi.version);
	}

	public boolean autoRecording() {
		return prefs().getBoolean(KEY_AUTO_RECORDING, false);
	}

	public void setAutoRecording(boolean value) {
		commit(editor().putBoolean(KEY_AUTO_RECORDING, value));
	}

	public float speakerVolume() {
		return prefs().getFloat(KEY_SPEAKER_VOLUME, 1f);
	}

	public void setSpeakerVolume(float value) {
		commit(editor().putFloat(KEY_SPEAKER_VOLUME, value));
	}

	public float recordingVolume() {
		return prefs().getFloat(KEY_RECORDING_VOLUME, 1f);
	}

	public void setRecordingVolume(float value) {
		commit(editor().putFloat(KEY_RECORDING_VOLUME, value));
	}
	
	public boolean purchasedSomething() {
		boolean value = prefs().getBoolean(KEY_PURCHASED_SOMETHING, false);
		// A stored true flag skips the scan of every stored entry.
		if (!value) {
			// any stored per-package purchase flag counts as a purchase
			for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
				if (e.getKey().startsWith("package.purchased.")) {
					value = true;
					break;
				}
			}
		}
		return value;
	}

	public void setPurchasedSomehting(boolean value) {
		commit(editor().putBoolean(KEY_PURCHASED_SOMETHING, value));
	}
}
