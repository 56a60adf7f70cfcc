// Stand-in for the AppBrain SDK's entry point.
package com.appbrain;

import android.content.Context;

public final class AppBrain {

    /**
     * One shared service that never shows an ad, unlike the SDK's.
     */
    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    /**
     * Starts the ad SDK for the given context. There is no ad network here, so there is nothing to
     * set up.
     */
    public static void init(Context context) {
    }

    public static AdService getAds() {
        return ADS;
    }
}
