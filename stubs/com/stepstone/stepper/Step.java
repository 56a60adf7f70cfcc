// Stand-in for Material Stepper's step: a page of a StepperLayout, usually a Fragment.
package com.stepstone.stepper;

public interface Step {

    /**
     * Checks the step before the stepper moves past it; null lets it move on.
     */
    VerificationError verifyStep();

    /**
     * Called when the step is shown.
     */
    void onSelected();

    /**
     * Called with the error verifyStep returned.
     */
    void onError(VerificationError error);
}
