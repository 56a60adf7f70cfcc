/*
 * Base activity that can lock portrait orientation from a resource flag and ties an analytics
 * context to the lifecycle. onCreate creates the tracker; start, stop, resume and pause forward to
 * AnalyticsEvents; and the first onResume of each instance logs one screen view under the name
 * from getScreenName. The tracker is null until onCreate has run.
 */
package com.welrodor.speak_english.android;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.welrodor.speak_english.android.util.AnalyticsContext;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.welrodor.speak_english.android.injection.component.AppComponent;

public abstract class BaseActivity extends AppCompatActivity {

    protected AnalyticsContext tracker;
    /**
     * Stays true after the first onResume, so returning to the foreground does not log another
     * screen view.
     */
    private boolean screenTracked;

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    public AnalyticsContext getTracker() {
        return tracker;
    }

    /**
     * @return The screen name used for tracking.
     */
    protected abstract String getScreenName();

    protected AppComponent getAppComponent() {
        // The cast throws ClassCastException if the application is not a SpeakEnglishApplication.
        return SpeakEnglishApplication.class.cast(getApplication())
                .getAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenTracked = false;

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        tracker = AnalyticsEvents.createContext(this);
    }

    @Override
    protected void onPause() {
        AnalyticsEvents.pause(tracker);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvents.resume(tracker);

        if (!screenTracked) {
            screenTracked = true;
            AnalyticsEvents.logScreenView(tracker, getScreenName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        AnalyticsEvents.start(tracker);
    }

    @Override
    protected void onStop() {
        AnalyticsEvents.stop(tracker);

        super.onStop();
    }

}
