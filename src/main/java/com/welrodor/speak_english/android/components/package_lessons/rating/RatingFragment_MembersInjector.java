/*
 * Writes RatingFragment's presenter field from a Provider each time injectMembers runs. It stores
 * no fragment, so one injector can serve any number of fragments.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter, taken from its provider on every injection.
 */
public final class RatingFragment_MembersInjector implements MembersInjector<RatingFragment> {
  private final Provider<RatingPresenter> presenterProvider;

  /**
   * The check runs only with assertions enabled; otherwise a null provider fails at the first
   * injection.
   */
  public RatingFragment_MembersInjector(Provider<RatingPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RatingFragment> create(Provider<RatingPresenter> presenterProvider) {
    return new RatingFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RatingFragment instance) {
    // A null fragment fails at once with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter field is package-private; this class shares its package.
    instance.presenter = presenterProvider.get();
  }
}
