/*
 * Stores transition listeners under four kinds of key and gathers the ones that apply to a given
 * change. listenersFor returns the list for a from state, a to state, an exact pair, or any
 * change, creating it on first use so callers can add to it. collectListeners returns the lists
 * that match a concrete change in a fixed order: from, pair, to, then any. StateHolder dispatches
 * them in that order.
 */
package com.welrodor.speak_english.android.transition;

import org.apache.commons.lang3.Validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class TransitionRegistry {
    /**
     * Identity maps, so two distinct State objects never share listeners, matching how StatePair
     * compares its states.
     */
    private final Map<State, ListenerList> fromListeners = new IdentityHashMap<>();
    private final Map<State, ListenerList> toListeners = new IdentityHashMap<>();
    private final Map<StatePair, ListenerList> pairListeners = new HashMap<>();
    private final ListenerList anyListeners = new ListenerList();

    private ListenerList getOrCreate(Map<State, ListenerList> map, State state) {
        ListenerList listeners = map.get(state);
        if (listeners == null) {
            listeners = new ListenerList();
            map.put(state, listeners);
        }
        return listeners;
    }

    private void addIfNotNull(List<ListenerList> list, ListenerList listeners) {
        if (listeners != null) {
            list.add(listeners);
        }
    }

    // A null state on either side matches any state.
    public ListenerList listenersFor(State from, State to) {
        // For example, listenersFor(a, null) gives the list run on every change leaving a, and
        // listenersFor(a, b) only on a change from a to b; repeated calls return the same list.
        if (from == null && to == null) {
            return anyListeners;
        } else if (to == null) {
            return getOrCreate(fromListeners, from);
        } else if (from == null) {
            return getOrCreate(toListeners, to);
        }

        final StatePair statePair = new StatePair(from, to);

        ListenerList listeners = pairListeners.get(statePair);
        if (listeners == null) {
            listeners = new ListenerList();
            pairListeners.put(statePair, listeners);
        }

        return listeners;
    }

    public Iterable<ListenerList> collectListeners(State from, State to) {
        Validate.notNull(from);
        Validate.notNull(to);

        final List<ListenerList> listeners = new ArrayList<>();
        addIfNotNull(listeners, fromListeners.get(from));
        addIfNotNull(listeners, pairListeners.get(new StatePair(from, to)));
        addIfNotNull(listeners, toListeners.get(to));
        // The catch-all list is included on every change, even when empty, and always runs last.
        addIfNotNull(listeners, anyListeners);

        return listeners;
    }

    /**
     * Key for pairListeners; two keys are equal only when both of their states are the same
     * objects.
     */
    private static class StatePair {
        final State from;
        final State to;

        StatePair(State from, State to) {
            this.from = from;
            this.to = to;
        }

        @Override
        public boolean equals(Object obj) {
            final StatePair other = StatePair.class.cast(obj);
            return from == other.from && to == other.to;
        }

        @Override
        public int hashCode() {
            // Weighting the second hash by 31 makes the pairs (a, b) and (b, a) usually hash
            // differently.
            return from.hashCode() + 1 + (to.hashCode() * 31);
        }
    }
}
