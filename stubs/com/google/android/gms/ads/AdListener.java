// Stand-in for the Play services ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Called when the ad opens an overlay.
     */
    public void onAdOpened() {
    }
}
