/*
 * Append-only, ordered list of actions attached to one state-change pattern; add returns this so
 * that calls can be chained.
 */
package com.welrodor.speak_english.android.fsm;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;

public class Transition {
	private static final Action[] EMPTY_ACTION_ARRAY = new Action[0];
	private Action[] actions = EMPTY_ACTION_ARRAY;
	
	public Transition add(Action action) {
		Validate.notNull(action);
		
		// ArrayUtils.add returns a new array one element longer, so an array handed out earlier by
		// actions() keeps its old contents.
		actions = ArrayUtils.add(actions, action);
		return this;
	}
	
	public Action[] actions() {
		return actions;
	}
}
