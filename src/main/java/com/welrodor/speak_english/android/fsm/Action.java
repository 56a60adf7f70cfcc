/*
 * Callback run on a state change, given the source and target states.
 */
package com.welrodor.speak_english.android.fsm;

public interface Action {
	void execute(State from, State to);
}
