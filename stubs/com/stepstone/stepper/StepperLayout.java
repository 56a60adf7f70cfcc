// Stand-in for Material Stepper's StepperLayout: shows the adapter's steps one at a time above a
// button that reads "Next", or "Done" on the last step. The button moves on once the current step
// verifies, and on the last step tells the listener the stepper is completed.
package com.stepstone.stepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.stepstone.stepper.adapter.AbstractFragmentStepAdapter;

public class StepperLayout extends LinearLayout {

    private final FrameLayout container;
    private final Button nextButton;
    private AbstractFragmentStepAdapter adapter;
    private StepperListener listener;
    private Step currentStep;
    private int currentPosition;

    /**
     * Builds its own container and button and reads no layout attributes, while the library's
     * StepperLayout styles its buttons and progress indicator from them.
     */
    public StepperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        nextButton = new Button(context);
        // Hidden until there are steps to move through.
        nextButton.setVisibility(GONE);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        addView(nextButton, buttonParams);
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Shows the adapter's first step.
     */
    public void setAdapter(AbstractFragmentStepAdapter adapter) {
        this.adapter = adapter;
        nextButton.setVisibility(VISIBLE);
        show(0);
    }

    public void setListener(StepperListener listener) {
        this.listener = listener;
    }

    private void show(int position) {
        currentPosition = position;
        currentStep = adapter.showStep(container.getId(), position);
        nextButton.setText(position == adapter.getCount() - 1 ? "Done" : "Next");
        currentStep.onSelected();
    }

    private void next() {
        VerificationError error = currentStep.verifyStep();
        if (error != null) {
            currentStep.onError(error);
            if (listener != null) {
                listener.onError(error);
            }
        } else if (currentPosition == adapter.getCount() - 1) {
            if (listener != null) {
                listener.onCompleted(nextButton);
            }
        } else {
            show(currentPosition + 1);
            if (listener != null) {
                listener.onStepSelected(currentPosition);
            }
        }
    }

    public interface StepperListener {

        void onCompleted(View completeButton);

        void onError(VerificationError verificationError);

        void onStepSelected(int newStepPosition);

        /**
         * Called when the user goes back from the first step. This stepper shows no back button,
         * so it never calls it.
         */
        void onReturn();
    }
}
