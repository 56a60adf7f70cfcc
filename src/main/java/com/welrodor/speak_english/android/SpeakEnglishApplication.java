/*
 * Builds the dependency graph when the process starts and gets the rating prompt ready. onCreate
 * turns off Remote Config developer mode, passes the config and the application context to the
 * component builder, and injects the preferences and RatingPrompt fields. It then starts the
 * config fetch and loads the stored rating state. getAppComponent returns null until onCreate has
 * run.
 */
package com.welrodor.speak_english.android;

import android.app.Application;
import android.content.SharedPreferences;

import com.welrodor.speak_english.android.core.RatingPrompt;
import com.welrodor.speak_english.android.injection.component.AppComponent;
import com.welrodor.speak_english.android.injection.component.AppComponentImpl;
import com.welrodor.speak_english.android.core.injection.module.AppModule;
import com.welrodor.speak_english.android.core.injection.module.FirebaseModule;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class SpeakEnglishApplication extends Application {

    SharedPreferences preferences;

    RatingPrompt ratingPrompt;

    private AppComponent appComponent;

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false).build());

        appComponent = AppComponentImpl.builder()
                .firebaseModule(new FirebaseModule(remoteConfig))
                .appModule(new AppModule(getApplicationContext()))
                .build();

        // Fills ratingPrompt, which is null before this call and used just below.
        appComponent.injectApplication(this);

        ratingPrompt.fetchRemoteConfig(this);

        // A failure while loading the stored state is reported to Firebase Crash instead of
        // stopping start-up.
        try {
            ratingPrompt.loadState();
        } catch (Exception e) {
            FirebaseCrash.report(e);
        }
    }

}
