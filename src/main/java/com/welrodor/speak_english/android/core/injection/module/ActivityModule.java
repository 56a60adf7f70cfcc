/*
 * Wraps one Activity so the graph can hand it out and build a Navigator and a PermissionManager on
 * it; each provide call creates a new object.
 */
package com.welrodor.speak_english.android.core.injection.module;

import android.app.Activity;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.service.permission.PermissionManager;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;

/**
 * Provides the activity of a screen graph and what is built over it.
 */
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    public Activity provideActivity() {
        return activity;
    }

    public Navigator provideNavigator() {
        return new Navigator(activity);
    }

    /**
     * Uses the Activity argument the graph supplies, not the field, so it follows whatever
     * Activity binding the graph has.
     */
    public PermissionRequester providePermissionRequester(Activity activity) {
        return new PermissionManager(activity);
    }
}
