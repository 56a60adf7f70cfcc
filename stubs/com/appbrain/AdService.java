// Stand-in for the AppBrain SDK's ad service. With no ad network here no interstitial is shown.
package com.appbrain;

import android.content.Context;

public final class AdService {

    AdService() {
    }

    /**
     * Shows an interstitial if one is due; returns whether it was shown.
     */
    public boolean maybeShowInterstitial(Context context) {
        // Always false here, where the SDK can show an interstitial that is due.
        return false;
    }
}
