/*
 * Keeps one remote config from construction and passes it to every RatingPrompt it builds,
 * together with the preferences the caller supplies. Its generated factories call these methods
 * once per get().
 */
package com.welrodor.speak_english.android.core.injection.module;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.core.RatingPrompt;

/**
 * Provides what is built over the remote config, and the object cache.
 */
public class FirebaseModule {

    private final FirebaseRemoteConfig remoteConfig;

    public FirebaseModule(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * Each call builds a new RatingPrompt; all of them read the same remote config instance.
     */
    public RatingPrompt provideRatingPrompt(SharedPreferences preferences) {
        return new RatingPrompt(remoteConfig, preferences);
    }

    /**
     * A new cache per call, so sharing one cache has to come from the caller's scope.
     */
    public ObjectCache provideCache() {
        return new ObjectCache();
    }
}
