// Stand-in for the AppBrain SDK's start-up call (called d_2 by the app). There is no ad network
// here, so there is nothing to set up.
package com.appbrain;

import android.content.Context;

public final class d_2 {

    private d_2() {
    }

    /**
     * Starts the ad SDK for the given context.
     */
    public static void a(Context context) {
    }
}
