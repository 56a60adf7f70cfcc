/*
 * Runs the tutorial for one language as a stepper of pages and closes itself when the stepper
 * reports completion, logging that event first. The language code arrives under the
 * "language_code" key, from saved state after recreation or from the launching intent. It is
 * passed to TutorialStepAdapter, which hands it to every page. Finishing here returns to
 * TutorialActivity, which then finishes too.
 */
package com.welrodor.speak_english.android.activities.tutorial;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrodor.speak_english.android.AdEnabledActivity;
import com.welrodor.speak_english.android.R;
import com.welrodor.speak_english.android.util.AnalyticsEvents;
import com.welrodor.speak_english.android.util.IntentExtras;
import com.stepstone.stepper.StepperLayout;
import com.stepstone.stepper.VerificationError;

public class TutorialScreenActivity extends AdEnabledActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.stepper)
    StepperLayout stepper;

    private String language;

    @Override
    protected String getScreenName() {
        return "tutorial";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_screen);

        getAppComponent().injectTutorialScreenActivity(this);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // The code is read under the same key that onSaveInstanceState writes, with null as the
        // fallback when no value is found.
        this.language = IntentExtras.getStringExtra(this, savedInstanceState, "language_code", null);

        stepper.setAdapter(new TutorialStepAdapter(getSupportFragmentManager(), this, language));
        // Only completion is acted on; step changes, verification errors and going back are
        // ignored.
        stepper.setListener(new StepperLayout.StepperListener() {
            @Override
            public void onStepSelected(int newStep) {

            }

            @Override
            public void onError(VerificationError verificationError) {

            }

            @Override
            public void onReturn() {

            }

            @Override
            public void onCompleted(View completeButton) {
                AnalyticsEvents.logTutorialComplete(tracker);

                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the code under the extra's key lets onCreate restore the same language after the
        // activity is recreated.
        outState.putString("language_code", language);
    }
}
