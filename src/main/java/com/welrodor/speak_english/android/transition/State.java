package com.welrodor.speak_english.android.transition;

// States are compared by identity.
public class State {
}
