package com.welrodor.speak_english.android.components.dashboard;

import com.appbrain.h_2;
import com.appbrain.i_2;
import com.welrodor.speak_english.android.util.AnalyticsEvents;

/**
 * Adds an exit interstitial to the base dashboard.
 */
public class DashboardActivity extends BaseDashboardActivity {

    private h_2 interstitial;

    /**
     * The interstitial is built on the first call and reused afterwards. Its listener logs one
     * analytics event and ignores every other callback.
     */
    @Override
    public boolean showExitAd() {
        if (this.interstitial == null) {
            this.interstitial = h_2.a().a(com.appbrain.a_2.e).a(new i_2() {

                @Override
                public void a() {

                }

                @Override
                public void b() {
                    AnalyticsEvents.logAdClick(getTracker(),
                            "appbrain", "exit");
                }

                @Override
                public void c() {
                }

                @Override
                public void a(boolean show) {
                }

                @Override
                public void a(i_2.a_2 rating) {

                }
            });
        }

        // Whatever the interstitial reports is passed back to the caller unchanged.
        return interstitial.c(this);
    }

}
