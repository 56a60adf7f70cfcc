/*
 * Six shared State instances name the phases of a lesson; State has no fields, so each one is told
 * apart only by its identity.
 */
package com.welrodor.speak_english.android.activities.lesson;

import com.welrodor.speak_english.android.fsm.State;

public abstract class LessonStates {
	public static final State idle = new State();
	public static final State play = new State();
	public static final State play_rec = new State();
	public static final State pre_rec = new State();
	public static final State record = new State();
	public static final State post_rec = new State();
}
