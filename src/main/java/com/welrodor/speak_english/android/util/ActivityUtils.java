/*
 * Reads an activity parameter from the saved instance state when one exists, otherwise from the
 * launching intent's extras, falling back to the given default.
 */
package com.welrodor.speak_english.android.util;

import android.app.Activity;
import android.os.Bundle;

public abstract class ActivityUtils
{
	public static String getString(Activity activity, Bundle savedInstanceState, String key, String defaultValue)
	{
		// When a saved state exists but lacks the key, the result is null and so the default; the
		// intent is not consulted in that case.
		final String result = savedInstanceState == null ? activity.getIntent().getStringExtra(key) : savedInstanceState.getString(key);
		return result != null ? result : defaultValue;
	}

	public static int getInt(Activity activity, Bundle savedInstanceState, String key, int defaultValue)
	{
		return savedInstanceState == null ? activity.getIntent().getIntExtra(key, defaultValue) : savedInstanceState.getInt(key, defaultValue);
	}

	public static boolean getBoolean(Activity activity, Bundle savedInstanceState, String key, boolean defaultValue)
	{
		return savedInstanceState == null ? activity.getIntent().getBooleanExtra(key, defaultValue) : savedInstanceState.getBoolean(key, defaultValue);
	}
}
