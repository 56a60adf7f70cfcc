/*
 * Callback told of each state change, with old and new states.
 */
package com.welrodor.speak_english.android.transition;

public interface TransitionListener {
    void onTransition(State from, State to);
}
