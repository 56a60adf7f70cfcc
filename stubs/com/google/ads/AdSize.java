// Stand-in for the legacy AdMob SDK's ad sizes.
package com.google.ads;

/**
 * Sizes in this stub hold no width or height, unlike the SDK's AdSize.
 */
public final class AdSize {

    /**
     * The medium rectangle, 300 x 250 dp.
     */
    public static final AdSize IAB_MRECT = new AdSize();

    private AdSize() {
    }
}
