/*
 * Injects a DownloadActivityBase from two providers. The object cache goes through the shared
 * CachedActivityMembersInjector helper, and the presenter is written directly.
 */
package com.welrodor.speak_english.android.components.getpackage;

import com.welrodor.speak_english.android.CachedActivityMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the object cache of the base class first, then the presenter, which the DownloadModule
 * looks up in that cache.
 */
public final class ActivityMembersInjector implements MembersInjector<DownloadActivityBase> {
  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<DownloadPresenter> presenterProvider;

  public ActivityMembersInjector(
      Provider<ObjectCache> objectCacheProvider, Provider<DownloadPresenter> presenterProvider) {
    // The asserts check the providers only when Java assertions are enabled.
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadActivityBase> create(
      Provider<ObjectCache> objectCacheProvider, Provider<DownloadPresenter> presenterProvider) {
    // create is a plain factory and applies the same checks as the constructor.
    return new ActivityMembersInjector(objectCacheProvider, presenterProvider);
  }

  @Override
  public void injectMembers(DownloadActivityBase instance) {
    // Throws before either provider is touched, so a null activity leaves both providers unused.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The cache must be set before presenterProvider.get() below runs.
    CachedActivityMembersInjector.injectObjectCache(instance, objectCacheProvider);
    // The presenter field is package-private; this class shares its package.
    instance.presenter = presenterProvider.get();
  }
}
