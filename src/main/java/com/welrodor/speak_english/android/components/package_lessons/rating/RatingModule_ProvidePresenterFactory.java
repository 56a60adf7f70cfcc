/*
 * Adapts RatingModule to Factory so the graph can request RatingPresenter. get() only delegates,
 * so whether a presenter is fresh is decided by the module.
 */
package com.welrodor.speak_english.android.components.package_lessons.rating;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the rating presenter from RatingModule: a new instance per get(). A null from the
 * module throws NullPointerException.
 */
public final class RatingModule_ProvidePresenterFactory implements Factory<RatingPresenter> {
  private final RatingModule module;

  /**
   * Checked only when assertions are enabled; otherwise a null module fails at the first get().
   */
  public RatingModule_ProvidePresenterFactory(RatingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RatingPresenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that mirrors the constructor.
   */
  public static Factory<RatingPresenter> create(RatingModule module) {
    return new RatingModule_ProvidePresenterFactory(module);
  }
}
