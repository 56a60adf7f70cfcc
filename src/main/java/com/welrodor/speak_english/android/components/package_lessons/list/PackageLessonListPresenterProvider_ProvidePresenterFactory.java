/*
 * Produces the list presenter on each get by passing the current object cache to the module's
 * getPresenter.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PackageLessonListPresenterProvider_ProvidePresenterFactory implements Factory<PackageLessonListPresenter> {
  private final PackageLessonListPresenterProvider module;

  private final Provider<ObjectCache> objectCacheProvider;

  public PackageLessonListPresenterProvider_ProvidePresenterFactory(
      PackageLessonListPresenterProvider module,
      Provider<ObjectCache> objectCacheProvider) {
    assert module != null;
    this.module = module;
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
  }

  @Override
  public PackageLessonListPresenter get() {
    // A null from getPresenter becomes a NullPointerException with this message rather than being
    // returned.
    return Preconditions.checkNotNull(
        module.getPresenter(objectCacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shorthand for the constructor, taking the same module and object cache provider.
   */
  public static Factory<PackageLessonListPresenter> create(
      PackageLessonListPresenterProvider module,
      Provider<ObjectCache> objectCacheProvider) {
    return new PackageLessonListPresenterProvider_ProvidePresenterFactory(module, objectCacheProvider);
  }
}
