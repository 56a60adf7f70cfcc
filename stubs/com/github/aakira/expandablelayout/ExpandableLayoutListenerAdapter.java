// Stand-in for the expandable layout library's listener adapter: override
// the callbacks wanted, the others do nothing.
package com.github.aakira.expandablelayout;

public abstract class ExpandableLayoutListenerAdapter {

    /**
     * Called when an animated collapse has finished.
     */
    public void onClosed() {
    }

    /**
     * Called when an animated expand has finished.
     */
    public void onOpened() {
    }
}
