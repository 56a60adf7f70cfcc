// Stand-in for Firebase Analytics: every event is written to android.util.Log under the tag
// "FirebaseAnalytics", with its name and parameters.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * The context goes unused here, while Firebase's getInstance needs it to start the service.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i(TAG, params == null ? name : name + " " + params);
    }
}
