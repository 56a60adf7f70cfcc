/*
 * Holds a Context together with the FirebaseAnalytics instance that every AnalyticsEvents method
 * logs through.
 */
package com.welrodor.speak_english.android.util;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsContext {
    public final Context context;
    public final FirebaseAnalytics analytics;

    public AnalyticsContext(Context context, FirebaseAnalytics analytics) {
        this.context = context;
        this.analytics = analytics;
    }
}
