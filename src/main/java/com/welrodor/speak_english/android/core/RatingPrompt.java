/*
 * Decides when to ask the user for a rating, combining counters kept in SharedPreferences with
 * thresholds that Firebase Remote Config can replace. loadState reads the stored flags and
 * counters and counts one launch. fetchRemoteConfig registers the in-code thresholds as defaults
 * and swaps in fetched values once the async fetch succeeds. shouldShowRating checks all
 * conditions and records the launch when they pass, while markRated, markMessaged and recordCancel
 * persist the user's answer. loadState should run first, because with the launch count at zero the
 * default launch rules fail.
 */
package com.welrodor.speak_english.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welrodor.speak_english.android.util.AnalyticsEvents;

import java.util.HashMap;
import java.util.Map;

public class RatingPrompt {

    /**
     * State stored in the preferences.
     */
    private long appLaunches = 0;
    /**
     * Times the prompt was canceled; once it reaches maxCancels no more prompts pass.
     */
    private long cancelCount = 0;
    private boolean hasShownRating = false;
    private boolean rated = false;
    private boolean messaged = false;
    private long lastLaunchShown = 0;

    /**
     * Defaults, replaced by the remote config once it was fetched.
     */
    private boolean enabled = true;
    /**
     * With minLaunches and everyNLaunches both 3 and nothing shown yet, launch 3 is the first to
     * qualify: 3 >= 3 and 3 - 0 >= 3.
     */
    private long minLaunches = 3;
    private long everyNLaunches = 3;
    private long minLessonsPlayed = 15;
    private long minLessonsRecorded = 0;
    /**
     * With the default of 1, a single recordCancel stops further prompts, since 1 < 1 is false.
     */
    private long maxCancels = 1;

    private final FirebaseRemoteConfig remoteConfig;
    private final SharedPreferences preferences;

    public RatingPrompt(FirebaseRemoteConfig remoteConfig, SharedPreferences preferences) {
        this.remoteConfig = remoteConfig;
        this.preferences = preferences;
    }

    /**
     * Loads the stored rating state and counts this app launch.
     */
    public void loadState() {
        // This flag is only read from preferences; shouldShowRating sets it in memory, so it
        // allows one prompt per process while lastLaunchShown spaces prompts across launches.
        hasShownRating = preferences.getBoolean("rating_has_shown",
                false);

        rated = preferences.getBoolean("rating_dialog_rated",
                false);

        messaged = preferences.getBoolean("rating_dialog_messaged",
                false);

        if (!preferences.contains("rating_dialog_canceled")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("rating_dialog_canceled", 0);
            editor.commit();
        }

        if (!preferences.contains("rating_dialog_last_launch_shown")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("rating_dialog_last_launch_shown", 0);
            editor.commit();
        }

        appLaunches = preferences.getLong("app_launches", 0);
        // Each call counts and commits one launch, so calling loadState twice in a process counts
        // two.
        appLaunches++;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("app_launches", appLaunches);
        editor.commit();

        cancelCount = preferences.getLong("rating_dialog_canceled", 0);

        lastLaunchShown = preferences.getLong("rating_dialog_last_launch_shown",
                0);
    }

    /**
     * Fetches the rating prompt settings from the remote config.
     */
    public void fetchRemoteConfig(Context context) {
        // Defaults come from the current field values, which are the in-code values unless a fetch
        // has already replaced them.
        Map<String, Object> defaults = new HashMap<>();

        defaults.put("ratings_dialog_enable", enabled);
        defaults.put("ratings_dialog_min_launches", minLaunches);
        defaults.put("ratings_dialog_every_n_launches", everyNLaunches);
        defaults.put("ratings_dialog_min_lessons_played", minLessonsPlayed);
        defaults.put("ratings_dialog_min_lessons_recorded", minLessonsRecorded);
        defaults.put("ratings_max_cancels", maxCancels);

        remoteConfig.setDefaults(defaults);

        remoteConfig.fetch().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    // Activation makes the fetched values visible to the getters below.
                    remoteConfig.activateFetched();

                    // apply updated values
                    enabled = remoteConfig.getBoolean("ratings_dialog_enable");
                    minLaunches = remoteConfig.getLong("ratings_dialog_min_launches");
                    everyNLaunches = remoteConfig.getLong("ratings_dialog_every_n_launches");
                    minLessonsPlayed = remoteConfig.getLong("ratings_dialog_min_lessons_played");
                    minLessonsRecorded = remoteConfig.getLong("ratings_dialog_min_lessons_recorded");
                    maxCancels = remoteConfig.getLong("ratings_max_cancels");
                }
                else
                {
                    // A failed fetch keeps the current thresholds and only logs an analytics
                    // error.
                    AnalyticsEvents.logConfigError(AnalyticsEvents.createContext(context),
                            "unable to fetch remote config");
                }
            }
        });
    }

    public boolean shouldShowRating(long lessonsPlayed, long lessonsRecorded) {
        boolean shouldShowRating = false;

        // Example with defaults: 20 lessons played, 0 recorded, launch 6, last shown at 3, no
        // cancels and no flags set give 20 >= 15, 0 >= 0, 6 >= 3 and 6 - 3 >= 3, so the prompt is
        // shown.
        if (enabled && !hasShownRating && !rated &&
                !messaged && cancelCount < maxCancels &&
                lessonsPlayed >= minLessonsPlayed &&
                lessonsRecorded >= minLessonsRecorded &&
                appLaunches >= minLaunches &&
                appLaunches - lastLaunchShown >= everyNLaunches) {
            hasShownRating = true;
            lastLaunchShown = appLaunches;
            shouldShowRating = true;

            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("rating_dialog_last_launch_shown", lastLaunchShown);
            editor.commit();
        }

        return shouldShowRating;
    }

    /**
     * Once this is committed, later loadState calls read the flag and the prompt stops.
     */
    public void markRated() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rating_dialog_rated", true);
        editor.commit();

        rated = true;
    }

    public void markMessaged() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("rating_dialog_messaged", true);
        editor.commit();

        messaged = true;
    }

    /**
     * The in-memory count rises first, so shouldShowRating in this process sees it before the next
     * launch.
     */
    public void recordCancel() {
        cancelCount++;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("rating_dialog_canceled", cancelCount);
        editor.commit();
    }

}
