// Stand-in for the AppBrain SDK's interstitial listener.
package com.appbrain;

public interface InterstitialListener {

    void onPresented();

    void onClick();

    void onAdLoaded();

    void onDismissed(boolean show);

    void onAdFailedToLoad(InterstitialError reason);

    /**
     * Why an interstitial could not be shown.
     */
    enum InterstitialError {
    }
}
