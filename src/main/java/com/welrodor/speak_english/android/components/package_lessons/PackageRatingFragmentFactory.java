/*
 * Supplies a new RatingFragment on each get through PackageModule.provideRatingFragment, and turns
 * a null result into a NullPointerException.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.components.package_lessons.rating.RatingFragment;

public final class PackageRatingFragmentFactory implements Factory<RatingFragment> {
  private final PackageModule module;

  public PackageRatingFragmentFactory(PackageModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<RatingFragment> create(PackageModule module) {
    return new PackageRatingFragmentFactory(module);
  }

  @Override
  public RatingFragment get() {
    // Nothing is injected into the fragment here; PackageActivity has a separate
    // inject(RatingFragment) for that.
    return Preconditions.checkNotNull(
        module.provideRatingFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
