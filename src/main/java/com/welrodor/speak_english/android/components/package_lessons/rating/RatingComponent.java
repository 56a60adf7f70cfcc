/*
 * Its inject matches RatingFragment.RatingInjector, and getPresenter gives the rating presenter to
 * code outside the fragment.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

/**
 * Lets the fragment be injected and exposes the presenter it receives.
 */
public interface RatingComponent {
    RatingPresenter getPresenter();
    void inject(RatingFragment fragment);
}
