/*
 * Holds only constants and is abstract, so it cannot be instantiated directly. Recording has
 * separate starting, running and stopping states, and listening and playing back the recording are
 * distinct from idle.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import com.welrodor.speak_english.android.transition.State;

/**
 * States of the lesson detail presenter, each its own shared static State instance.
 */
public abstract class LessonDetailState {
    public static final State IDLE = new State();
    public static final State LISTENING = new State();
    public static final State STARTING_RECORDING = new State();
    public static final State RECORDING = new State();
    public static final State STOPPING_RECORDING = new State();
    public static final State PLAYING_RECORDING = new State();
}
