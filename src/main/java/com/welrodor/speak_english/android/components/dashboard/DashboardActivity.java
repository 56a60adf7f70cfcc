/*
 * Shows an AppBrain exit interstitial for the dashboard, building it lazily on the first
 * showExitAd call and reusing the same builder on later calls. Ad clicks are the only event acted
 * on: they are logged to analytics with network "appbrain" and placement "exit", and the other
 * listener callbacks do nothing. showExitAd returns whatever InterstitialBuilder.show reports.
 */
package com.welrodor.speak_english.android.components.dashboard;

import com.appbrain.AdId;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.welrodor.speak_english.android.util.AnalyticsEvents;

public class DashboardActivity extends BaseDashboardActivity {

    private InterstitialBuilder interstitial;

    @Override
    public boolean showExitAd() {
        // Built once per activity instance, so the listener and ad id are set only on the first
        // call.
        if (this.interstitial == null) {
            this.interstitial = InterstitialBuilder.create().setAdId(AdId.EXIT)
                    .setListener(new InterstitialListener() {

                @Override
                public void onPresented() {

                }

                @Override
                public void onClick() {
                    AnalyticsEvents.logAdClick(getTracker(),
                            "appbrain", "exit");
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onDismissed(boolean show) {
                }

                @Override
                public void onAdFailedToLoad(InterstitialListener.InterstitialError reason) {

                }
            });
        }

        return interstitial.show(this);
    }

}
