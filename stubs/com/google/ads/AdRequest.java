// Stand-in for the legacy AdMob SDK's ad request. Test devices matter only to an ad network, and
// there is none here.
package com.google.ads;

public class AdRequest {

    /**
     * The device id that stands for any emulator.
     */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    /**
     * Marks a device as one that gets test ads.
     */
    public AdRequest addTestDevice(String deviceId) {
        // The id is ignored here; the SDK records it.
        return this;
    }

    /**
     * Why no ad was received.
     */
    public enum ErrorCode {
    }
}
