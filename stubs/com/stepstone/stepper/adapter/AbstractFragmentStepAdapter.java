// Stand-in for Material Stepper's adapter of Fragment steps: makes the step for a position and
// shows it through the given support FragmentManager.
package com.stepstone.stepper.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.stepstone.stepper.Step;

public abstract class AbstractFragmentStepAdapter {

    private final FragmentManager fragmentManager;

    /**
     * The library's adapter keeps the context for subclasses; this one drops it.
     */
    public AbstractFragmentStepAdapter(FragmentManager fm, Context context) {
        this.fragmentManager = fm;
    }

    public abstract Step createStep(int position);

    public abstract int getCount();

    /**
     * Creates the step at the position and puts its fragment into the container, in place of the
     * one before.
     */
    public Step showStep(int containerId, int position) {
        Step step = createStep(position);
        fragmentManager.beginTransaction().replace(containerId, (Fragment) step).commit();
        return step;
    }
}
