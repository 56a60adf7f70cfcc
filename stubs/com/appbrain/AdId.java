// Stand-in for the AppBrain SDK's ad placement ids.
package com.appbrain;

public final class AdId {

    /**
     * The placement shown when the user leaves the app.
     */
    public static final AdId EXIT = new AdId();

    private AdId() {
    }
}
