/*
 * Calls each listener in array order with the from and to states; a null or empty array calls
 * nothing.
 */
package com.welrodor.speak_english.android.transition;

import org.apache.commons.lang3.ArrayUtils;

public abstract class TransitionDispatcher {
    public static void dispatch(TransitionListener[] listeners, State from, State to) {
        if (!ArrayUtils.isEmpty(listeners)) {
            for (TransitionListener listener : listeners) {
                listener.onTransition(from, to);
            }
        }
    }
}
