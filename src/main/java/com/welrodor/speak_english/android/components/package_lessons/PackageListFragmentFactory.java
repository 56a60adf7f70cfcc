/*
 * Supplies a new PackageLessonListFragment on each get by calling
 * PackageModule.provideListFragment, and rejects a null result with a NullPointerException.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.components.package_lessons.list.PackageLessonListFragment;

public final class PackageListFragmentFactory implements Factory<PackageLessonListFragment> {
  /**
   * The module is the only state; it is fixed at construction and asserted non-null only when
   * assertions are enabled.
   */
  private final PackageModule module;

  public PackageListFragmentFactory(PackageModule module) {
    assert module != null;
    this.module = module;
  }

  public static Factory<PackageLessonListFragment> create(PackageModule module) {
    return new PackageListFragmentFactory(module);
  }

  @Override
  public PackageLessonListFragment get() {
    return Preconditions.checkNotNull(
        module.provideListFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
