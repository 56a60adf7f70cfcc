/*
 * Lesson detail screen with a banner ad; it logs an analytics event when the ad opens and loads a
 * new ad request on each showContent call.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdLessonDetailFragment extends BasePackageLessonDetailFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // adView is bound as a plain View, so it is cast here, and the cast throws
        // ClassCastException if the layout holds another view type.
        AdView.class.cast(adView).setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                AnalyticsEvents.logAdClick(getTrackingContext(), "admob", "lesson_banner");
            }
        });
        return view;
    }

    @Override
    public void showContent() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        AdView.class.cast(adView).loadAd(adRequest);
    }
}
