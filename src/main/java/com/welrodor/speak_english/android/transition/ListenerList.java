/*
 * Collects transition listeners in the order they are added and rejects null. Each add builds a
 * new array one element longer and returns this list for chaining. The same listener added twice
 * is called twice.
 */
package com.welrodor.speak_english.android.transition;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

public class ListenerList {
    private static final TransitionListener[] NO_LISTENERS = new TransitionListener[]{};
    private TransitionListener[] listeners = NO_LISTENERS;

    public ListenerList add(TransitionListener listener) {
        Validate.notNull(listener);

        listeners = ArrayUtils.add(listeners, listener);
        return this;
    }

    public TransitionListener[] getListeners() {
        return listeners;
    }
}
