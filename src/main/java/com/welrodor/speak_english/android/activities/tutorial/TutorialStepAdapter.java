/*
 * Supplies the stepper with three TutorialStepFragment pages, passing each its zero-based position
 * and the chosen language code through the fragment's arguments.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.stepstone.stepper.Step;
import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class TutorialStepAdapter extends AbstractFragmentStepAdapter {
    /**
     * Both keys are prefixed with the fragment's class name; TutorialStepFragment reads its
     * arguments back under these same constants.
     */
    public static final String languageKey = String.format("%s.language_code", TutorialStepFragment.class.getName());
    public static final String stepIndexKey = String.format("%s.step_index", TutorialStepFragment.class.getName());

    private final String language;

    public TutorialStepAdapter(FragmentManager fm, Context context, String language) {
        super(fm, context);

        this.language = language;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * A new fragment with its own arguments is built on each call, so positions 0, 1 and 2 yield
     * step indexes 0, 1 and 2.
     */
    @Override
    public Step createStep(int position) {
        final TutorialStepFragment step = new TutorialStepFragment();
        final Bundle args = new Bundle();

        args.putInt(stepIndexKey, position);
        args.putString(languageKey, language);

        step.setArguments(args);
        return step;
    }
}
