/*
 * Fills the lesson detail fragment's injected fields: the object cache goes through
 * CachedFragmentMembersInjector, then a permission requester and a presenter are each taken from
 * their own Provider at injection time.
 */
package com.welrodor.speak_english.android.components.package_lessons.detail;

import com.welrodor.speak_english.android.CachedFragmentMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BasePackageLessonDetailFragment_MembersInjector
    implements MembersInjector<BasePackageLessonDetailFragment> {
  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<PermissionRequester> permissionRequesterProvider;

  private final Provider<LessonDetailPresenter> presenterProvider;

  public BasePackageLessonDetailFragment_MembersInjector(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PermissionRequester> permissionRequesterProvider,
      Provider<LessonDetailPresenter> presenterProvider) {
    // These null checks run only when the JVM has assertions enabled.
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert permissionRequesterProvider != null;
    this.permissionRequesterProvider = permissionRequesterProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<BasePackageLessonDetailFragment> create(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PermissionRequester> permissionRequesterProvider,
      Provider<LessonDetailPresenter> presenterProvider) {
    return new BasePackageLessonDetailFragment_MembersInjector(
        objectCacheProvider, permissionRequesterProvider, presenterProvider);
  }

  @Override
  public void injectMembers(BasePackageLessonDetailFragment instance) {
    // A null fragment fails at once with a clear message instead of a later dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    CachedFragmentMembersInjector.injectObjectCache(instance, objectCacheProvider);
    instance.permissionRequester = permissionRequesterProvider.get();
    // get() is called on each injection, so whether the fragment shares a presenter depends on the
    // provider.
    instance.presenter = presenterProvider.get();
  }
}
