/*
 * Fills a list fragment's injected fields: first the object cache through
 * CachedFragmentMembersInjector, then the presenter. The presenter provider is asked once per
 * injectMembers call.
 */
package com.welrodor.speak_english.android.components.package_lessons.list;

import com.welrodor.speak_english.android.CachedFragmentMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PackageLessonListFragment_MembersInjector implements MembersInjector<PackageLessonListFragment> {
  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<PackageLessonListPresenter> presenterProvider;

  public PackageLessonListFragment_MembersInjector(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PackageLessonListPresenter> presenterProvider) {
    // These asserts run only when assertions are enabled, so otherwise null providers are stored
    // as given and fail later on use.
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PackageLessonListFragment> create(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PackageLessonListPresenter> presenterProvider) {
    return new PackageLessonListFragment_MembersInjector(objectCacheProvider, presenterProvider);
  }

  @Override
  public void injectMembers(PackageLessonListFragment instance) {
    // A null instance fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CachedFragmentMembersInjector.injectObjectCache(instance, objectCacheProvider);
    instance.presenter = presenterProvider.get();
  }
}
