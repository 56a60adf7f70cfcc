/*
 * Registry of action lists keyed by state-change pattern: one exact from/to pair, any change out
 * of a state, any change into a state, or every change. transition() is the registration side; it
 * treats a null argument as "any", lazily creates the matching Transition and returns it for
 * adding actions. transitions() is the lookup side; it returns the lists that match a concrete
 * change in a fixed order: from-state, exact pair, to-state, then always.
 */
package com.welrodor.speak_english.android.fsm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

public class Transitions {
	private final Map<State, Transition> fromState;
	private final Map<State, Transition> toState;
	private final Map<StatePair, Transition> transitions;
	/**
	 * Shared list for transition(null, null); it is added to every lookup result.
	 */
	private final Transition always;
	
	public Transitions() {
		this.fromState = new IdentityHashMap<State, Transition>();
		this.toState = new IdentityHashMap<State, Transition>();
		this.transitions = new HashMap<StatePair, Transition>();
		this.always = new Transition();
	}
	
	public Transition transition(State from, State to) {
		Transition t = null;
		if (from == null && to == null)
			t = always;
		else if (to == null)
			t = get(fromState, from);
		else if (from == null)
			t = get(toState, to);
		else {
			// A fresh StatePair built for each call still finds the stored entry because equals
			// and hashCode work from the two states' identities.
			final StatePair p = new StatePair(from,  to);
			t = transitions.get(p);
			if (t == null) 
				transitions.put(p, t = new Transition());
		}
		return t;
	}
	
	public Iterable<Transition> transitions(State from, State to) {
		Validate.notNull(from);
		Validate.notNull(to);
		
		final List<Transition> r = new ArrayList<Transition>();
		
		// A plain map get rather than the private get, so a lookup never adds empty Transition
		// entries to the maps.
		add(r, fromState.get(from));
		add(r, transitions.get(new StatePair(from, to)));
		add(r, toState.get(to));
		add(r, always);

		return r;
	}
	
	private Transition get(Map<State, Transition> m, State state) {
		Transition t = m.get(state);
		if (t == null) {
			t = new Transition();
			m.put(state, t);
		}
		return t;
	}
	
	private void add(List<Transition> r, Transition t) {
		if (t != null)
			r.add(t);
	}
	
	private static class StatePair {
		final State from;
		final State to;
		
		StatePair(State from, State to) {
			this.from = from;
			this.to = to;
		}

		@Override
		public boolean equals(Object obj) {
			StatePair p = StatePair.class.cast(obj);
			return from == p.from && to == p.to;
		}
	    
		@Override
		public int hashCode() {
			return from.hashCode() + 1 + to.hashCode() * 31;
		}
	}
}
