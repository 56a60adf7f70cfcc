/*
 * Fills a PackageActivity's injected members from four providers. The object cache goes in through
 * CachedActivityMembersInjector, and then the permission requester, billing manager and package
 * presenter fields are set. The providers are stored at construction and each is asked for a value
 * on every injectMembers call.
 */
package com.welrodor.speak_english.android.components.package_lessons;

import dagger.MembersInjector;

import com.welrodor.speak_english.android.CachedActivityMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;

import javax.inject.Provider;

public final class PackageActivity_MembersInjector implements MembersInjector<PackageActivity> {
  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<PermissionRequester> permissionManagerProvider;

  private final Provider<BillingManager> settings;

  private final Provider<PackagePresenter> presenterProvider;

  public PackageActivity_MembersInjector(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PermissionRequester> permissionManagerProvider,
      Provider<BillingManager> settings,
      Provider<PackagePresenter> presenterProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider shows
    // up later as a NullPointerException in injectMembers.
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert permissionManagerProvider != null;
    this.permissionManagerProvider = permissionManagerProvider;
    assert settings != null;
    this.settings = settings;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PackageActivity> create(
      Provider<ObjectCache> objectCacheProvider,
      Provider<PermissionRequester> permissionManagerProvider,
      Provider<BillingManager> settings,
      Provider<PackagePresenter> presenterProvider) {
    return new PackageActivity_MembersInjector(
        objectCacheProvider, permissionManagerProvider, settings, presenterProvider);
  }

  @Override
  public void injectMembers(PackageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass member goes first, through its own injector, followed by the three fields
    // declared on PackageActivity.
    CachedActivityMembersInjector.injectObjectCache(instance, objectCacheProvider);
    instance.permissionManager = permissionManagerProvider.get();
    instance.settings = settings.get();
    instance.presenter = presenterProvider.get();
  }
}
