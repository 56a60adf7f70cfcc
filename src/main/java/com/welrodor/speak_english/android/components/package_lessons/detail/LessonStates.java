/*
 * Six shared state constants for the lesson player; each is created as its own new State instance.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import com.welrodor.speak_english.android.transition.State;

public abstract class LessonStates {
    public static final State IDLE = new State();
    public static final State LISTENING = new State();
    public static final State RECORDING = new State();
    public static final State PLAYBACK = new State();
    public static final State PAUSED = new State();
    public static final State FINISHED = new State();
}
