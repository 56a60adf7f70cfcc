// Stand-in for the AppBrain SDK's ad placement ids (called a_2 by the app).
package com.appbrain;

public final class a_2 {

    /**
     * The placement shown when the user leaves the app.
     */
    public static final a_2 e = new a_2();

    private a_2() {
    }
}
