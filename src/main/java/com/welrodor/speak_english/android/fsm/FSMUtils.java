/*
 * Runs the actions in array order with the same source and target states, and does nothing for a
 * null or empty array.
 */
package com.welrodor.speak_english.android.fsm;

import org.apache.commons.lang3.ArrayUtils;

public abstract class FSMUtils {
	public static void execute(Action[] actions, State from, State to) {
		if (!ArrayUtils.isEmpty(actions)) {
			for (Action a : actions)
				a.execute(from, to);
		}
	}
}
