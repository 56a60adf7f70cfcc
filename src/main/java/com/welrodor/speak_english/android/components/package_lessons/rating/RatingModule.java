/*
 * Holds no state, so every providePresenter call yields a separate presenter that starts at the
 * question step with no view or listener attached.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

/**
 * Provides the rating presenter. Unlike the purchase module it keeps nothing in the object cache:
 * each module call builds a new presenter.
 */
public class RatingModule {

    public RatingPresenter providePresenter() {
        return new RatingPresenter();
    }
}
