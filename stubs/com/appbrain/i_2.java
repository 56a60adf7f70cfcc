// Stand-in for the AppBrain SDK's interstitial listener (called i_2 by the app).
package com.appbrain;

public interface i_2 {

    void a();

    void b();

    void c();

    void a(boolean show);

    void a(a_2 reason);

    /**
     * Why an interstitial could not be shown.
     */
    enum a_2 {
    }
}
