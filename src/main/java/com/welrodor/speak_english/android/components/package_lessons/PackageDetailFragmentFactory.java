/*
 * Supplies the package screen's detail fragment, a new AdLessonDetailFragment on each get from
 * PackageModule.provideDetailFragment.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.components.package_lessons.detail.BasePackageLessonDetailFragment;

public final class PackageDetailFragmentFactory implements Factory<BasePackageLessonDetailFragment> {
  private final PackageModule module;

  public PackageDetailFragmentFactory(PackageModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<BasePackageLessonDetailFragment> create(PackageModule module) {
    return new PackageDetailFragmentFactory(module);
  }

  @Override
  public BasePackageLessonDetailFragment get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the provide
    // method returns null.
    return Preconditions.checkNotNull(
        module.provideDetailFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
