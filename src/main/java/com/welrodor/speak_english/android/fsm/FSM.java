/*
 * A state machine: switchState looks up the transitions from the current state to the target, runs
 * each one's actions with both states, and only then moves to the target.
 */
package com.welrodor.speak_english.android.fsm;

/**
 * Holds the current state; a switch runs the actions that Transitions gives for the old and the new
 * state, in that order, and then makes the new state current.
 */
public class FSM {
	private final Transitions transitions;
	private State state;
	
	public FSM(Transitions transitions, State initial) {
		this.transitions = transitions;
		this.state = initial;
	}
	
	public State state() {
		return state;
	}
	
	public void switchState(State to) {
		final State from = state;
		for (Transition t : transitions.transitions(from, to))
			FSMUtils.execute(t.actions(), from, to);
		// Assigned after the loop, so state() still reports the old state while actions run; if an
		// exception leaves the loop, the machine stays in the old state.
		state = to;
	}
}
