/*
 * Empty marker type with no equals override, so states compare only by identity.
 */
package com.welrodor.speak_english.android.fsm;

public class State {
}
