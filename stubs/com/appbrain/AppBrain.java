// Stand-in for the AppBrain SDK's entry point.
package com.appbrain;

public final class AppBrain {

    private static final AdService ADS = new AdService();

    private AppBrain() {
    }

    public static AdService getAds() {
        return ADS;
    }
}
