// Stand-in for the expandable layout library's listener adapter (called b_2 by the app): override
// the callbacks wanted, the others do nothing.
package com.github.aakira.expandablelayout;

public abstract class b_2 {

    /**
     * Called when an animated collapse has finished.
     */
    public void a() {
    }

    /**
     * Called when an animated expand has finished.
     */
    public void b() {
    }
}
