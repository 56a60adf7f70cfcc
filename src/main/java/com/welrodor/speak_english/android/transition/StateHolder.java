/*
 * Keeps a non-null current state. On a change to a different state, it runs every listener list
 * the registry matches for the old and new states, then stores the new state.
 */
package com.welrodor.speak_english.android.transition;

import org.apache.commons.lang3.Validate;

public class StateHolder {
    private final TransitionRegistry registry;
    private State state;

    public StateHolder(TransitionRegistry registry, State state) {
        Validate.notNull(registry);
        Validate.notNull(state);

        this.registry = registry;
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public void setState(State newState) {
        Validate.notNull(newState);

        // States are compared by identity, so setting the same object again does nothing;
        // listeners still see the old state held here while they run.
        if (state != newState) {
            for (ListenerList listeners : registry.collectListeners(state, newState)) {
                TransitionDispatcher.dispatch(listeners.getListeners(), state, newState);
            }

            state = newState;
        }
    }
}
