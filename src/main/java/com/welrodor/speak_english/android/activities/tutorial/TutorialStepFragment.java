/*
 * Shows one tutorial page, whose title, body text and image are found at run time by building
 * resource names from the page index and language code in the fragment's arguments. It accepts
 * every step without checks and ignores selection and error callbacks.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.R;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

public class TutorialStepFragment extends Fragment implements Step {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.text)
    TextView text;

    @BindView(R.id.image)
    ImageView image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_tutorial_step, container, false);
        ButterKnife.bind(this, view);

        // Resource names count from 1, so for stepIndex 0 and language code xx the lookups are the
        // strings tutorial_xx.screen1.title and tutorial_xx.screen1.text and the drawable
        // tutorial_1; the image depends only on the index, not the language.
        final int stepIndex = getArguments().getInt(TutorialStepAdapter.stepIndexKey);
        final String language = getArguments().getString(TutorialStepAdapter.languageKey);
        final int titleId = getResources().getIdentifier(String.format("tutorial_%s.screen%s.title", language, stepIndex + 1), "string",
                getActivity().getPackageName());
        final int textId = getResources().getIdentifier(String.format("tutorial_%s.screen%s.text", language, stepIndex + 1), "string",
                getActivity().getPackageName());
        final int imageId = getResources().getIdentifier(String.format("tutorial_%s", stepIndex + 1), "drawable",
                getActivity().getPackageName());

        title.setText(titleId);
        text.setText(textId);
        image.setImageResource(imageId);

        return view;
    }

    /**
     * Returning null lets the stepper move past this page with no verification.
     */
    @Override
    public VerificationError verifyStep() {
        return null;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onError(VerificationError error) {
    }
}
