package com.welrodor.speak_english.android.components.package_lessons;

import dagger.MembersInjector;

import com.welrodor.speak_english.android.CachedActivityMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.permission.PermissionRequester;

import javax.inject.Provider;

/**
 * Fills a PackageActivity's object cache, permission, billing and presenter fields from the given
 * providers.
 */
public final class PackageActivity_MembersInjector implements MembersInjector<PackageActivity> {
  private final Provider<ObjectCache> appComponent;

  private final Provider<PermissionRequester> permissionManager;

  private final Provider<BillingManager> settings;

  private final Provider<PackagePresenter> presenter;

  public PackageActivity_MembersInjector(
      Provider<ObjectCache> appComponent,
      Provider<PermissionRequester> permissionManager,
      Provider<BillingManager> settings,
      Provider<PackagePresenter> presenter) {
    // These checks run only with assertions enabled; otherwise a null provider surfaces later in
    // injectMembers.
    assert appComponent != null;
    this.appComponent = appComponent;
    assert permissionManager != null;
    this.permissionManager = permissionManager;
    assert settings != null;
    this.settings = settings;
    assert presenter != null;
    this.presenter = presenter;
  }

  public static MembersInjector<PackageActivity> create(
      Provider<ObjectCache> appComponent,
      Provider<PermissionRequester> permissionManager,
      Provider<BillingManager> settings,
      Provider<PackagePresenter> presenter) {
    return new PackageActivity_MembersInjector(appComponent, permissionManager, settings, presenter);
  }

  @Override
  public void injectMembers(PackageActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs on every injectMembers call. Whether repeated injection yields
    // the same instances depends on those providers.
    CachedActivityMembersInjector.injectObjectCache(instance, appComponent);
    instance.permissionManager = permissionManager.get();
    instance.settings = settings.get();
    instance.presenter = presenter.get();
  }
}
