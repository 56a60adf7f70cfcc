/*
 * Dagger members injector for CachedDialogFragment: it assigns the package-private objectCache
 * field directly, taking a value from the provider on each injection.
 */
package com.welrodor.speak_english.android;

import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CachedDialogFragmentMembersInjector<T> implements MembersInjector<CachedDialogFragment<T>> {

  private final Provider<ObjectCache> objectCacheProvider;

  public CachedDialogFragmentMembersInjector(Provider<ObjectCache> objectCacheProvider) {
    this.objectCacheProvider = objectCacheProvider;
  }

  @Override
  public void injectMembers(CachedDialogFragment<T> instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.objectCache = objectCacheProvider.get();
  }

  /**
   * Skips the null check of injectMembers, so a null instance fails only when the field is
   * assigned.
   */
  public static <T> void injectObjectCache(
      CachedDialogFragment<T> instance, Provider<ObjectCache> objectCacheProvider) {
    instance.objectCache = objectCacheProvider.get();
  }
}
