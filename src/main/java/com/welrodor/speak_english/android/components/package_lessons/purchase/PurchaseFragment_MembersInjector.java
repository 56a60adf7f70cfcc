/*
 * Fills a PurchaseFragment's injected fields: the object cache through the shared base-class
 * injector, then the presenter. One provider is held for each, and every injectMembers call asks
 * each provider again.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import com.welrodor.speak_english.android.CachedDialogFragmentMembersInjector;
import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseFragment_MembersInjector implements MembersInjector<PurchaseFragment> {
  private final Provider<ObjectCache> appProvider;

  private final Provider<PurchasePresenter> presenterProvider;

  public PurchaseFragment_MembersInjector(
      Provider<ObjectCache> appProvider, Provider<PurchasePresenter> presenterProvider) {
    assert appProvider != null;
    this.appProvider = appProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PurchaseFragment> create(
      Provider<ObjectCache> appProvider, Provider<PurchasePresenter> presenterProvider) {
    return new PurchaseFragment_MembersInjector(appProvider, presenterProvider);
  }

  /**
   * Throws NullPointerException for a null instance before touching any provider.
   */
  @Override
  public void injectMembers(PurchaseFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The cache goes in before the presenter, so the base-class field is set first.
    CachedDialogFragmentMembersInjector.injectObjectCache(instance, appProvider);
    instance.presenter = presenterProvider.get();
  }
}
