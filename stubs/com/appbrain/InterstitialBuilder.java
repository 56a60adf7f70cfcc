// Stand-in for the AppBrain SDK's interstitial builder. With no ad network
// here no interstitial is ever shown: showing reports false and the listener hears nothing, so the
// caller's flow goes on as after an ad that was not shown.
package com.appbrain;

import android.content.Context;

public final class InterstitialBuilder {

    private InterstitialBuilder() {
    }

    /**
     * Creates a builder.
     */
    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    /**
     * Sets the placement.
     */
    public InterstitialBuilder setAdId(AdId placement) {
        return this;
    }

    /**
     * Sets the listener.
     */
    public InterstitialBuilder setListener(InterstitialListener listener) {
        // The listener is dropped, so its callbacks never fire, unlike the SDK's.
        return this;
    }

    /**
     * Shows the interstitial; returns whether it was shown.
     */
    public boolean show(Context context) {
        return false;
    }
}
