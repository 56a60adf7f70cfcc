// Stand-in for the AppBrain SDK's interstitial builder (called h_2 by the app). With no ad network
// here no interstitial is ever shown: showing reports false and the listener hears nothing, so the
// caller's flow goes on as after an ad that was not shown.
package com.appbrain;

import android.content.Context;

public final class h_2 {

    private h_2() {
    }

    /**
     * Creates a builder.
     */
    public static h_2 a() {
        return new h_2();
    }

    /**
     * Sets the placement.
     */
    public h_2 a(a_2 placement) {
        return this;
    }

    /**
     * Sets the listener.
     */
    public h_2 a(i_2 listener) {
        return this;
    }

    /**
     * Shows the interstitial; returns whether it was shown.
     */
    public boolean c(Context context) {
        return false;
    }
}
