/*
 * Reads an activity's start values from the saved instance state when it is being recreated, and
 * from the launching Intent otherwise.
 */
package com.welrodor.speak_english.android.util;

import android.app.Activity;
import android.os.Bundle;

public abstract class IntentExtras {
    public static int getIntExtra(Activity activity, Bundle savedInstanceState, String name, int defaultValue) {
        // A non-null savedInstanceState is used on its own: a key missing there gives the default,
        // not the Intent's value.
        return savedInstanceState == null ? activity.getIntent().getIntExtra(name, defaultValue) : savedInstanceState.getInt(name, defaultValue);
    }

    public static String getStringExtra(Activity activity, Bundle savedInstanceState, String name, String defaultValue) {
        String value = savedInstanceState == null ? activity.getIntent().getStringExtra(name) : savedInstanceState.getString(name);
        // A missing string comes back as null from either source and is replaced with
        // defaultValue.
        return value != null ? value : defaultValue;
    }

    public static boolean getBooleanExtra(Activity activity, Bundle savedInstanceState, String name, boolean defaultValue) {
        return savedInstanceState == null ? activity.getIntent().getBooleanExtra(name, defaultValue) : savedInstanceState.getBoolean(name, defaultValue);
    }
}
