/*
 * The single enum constant is the one Factory object, so instance() always returns the same
 * object, while each get() yields a new presenter at its question step.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

import dagger.internal.Factory;

/**
 * Builds a new RatingPresenter on every get(); the presenter needs no dependencies.
 */
public enum RatingPresenterFactory implements Factory<RatingPresenter> {
  INSTANCE;

  @Override
  public RatingPresenter get() {
    return new RatingPresenter();
  }

  public static Factory<RatingPresenter> instance() {
    return INSTANCE;
  }
}
