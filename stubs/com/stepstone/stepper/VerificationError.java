// Stand-in for Material Stepper's verification error: what a step returns to stop the stepper
// from moving past it.
package com.stepstone.stepper;

/**
 * Carries no message, unlike the library's error.
 */
public class VerificationError {
}
