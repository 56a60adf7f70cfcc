/*
 * Factory that builds the purchase presenter on request. It keeps the module and one provider for
 * each of the four inputs, and on each get() it reads every provider and passes the values to
 * PurchaseModule.providePresenter. A null result is turned into an exception, so callers never
 * receive null from this factory.
 */
package com.welrodor.speak_english.android.components.package_lessons.purchase;

import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.BillingManager;
import com.welrodor.speak_english.android.service.content.PackageRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PurchaseModule_ProvidePresenterFactory implements Factory<PurchasePresenter> {
  private final PurchaseModule module;

  private final Provider<PackageRepository> packageRepositoryValProvider;

  private final Provider<ObjectCache> object_cacheProvider;

  private final Provider<BillingManager> billingManagerValProvider;

  private final Provider<AppPreferences> appPreferencesValProvider;

  /**
   * The asserts check for null providers only when assertions are enabled; otherwise null values
   * are stored as given.
   */
  public PurchaseModule_ProvidePresenterFactory(
      PurchaseModule module,
      Provider<PackageRepository> packageRepositoryValProvider,
      Provider<ObjectCache> object_cacheProvider,
      Provider<BillingManager> billingManagerValProvider,
      Provider<AppPreferences> appPreferencesValProvider) {
    assert module != null;
    this.module = module;
    assert packageRepositoryValProvider != null;
    this.packageRepositoryValProvider = packageRepositoryValProvider;
    assert object_cacheProvider != null;
    this.object_cacheProvider = object_cacheProvider;
    assert billingManagerValProvider != null;
    this.billingManagerValProvider = billingManagerValProvider;
    assert appPreferencesValProvider != null;
    this.appPreferencesValProvider = appPreferencesValProvider;
  }

  /**
   * Providers are read in the order of the providePresenter parameters: repository, cache,
   * billing, preferences. A null from the module throws NullPointerException with the message
   * below.
   */
  @Override
  public PurchasePresenter get() {  
    return Preconditions.checkNotNull(
        module.providePresenter(
            packageRepositoryValProvider.get(),
            object_cacheProvider.get(),
            billingManagerValProvider.get(),
            appPreferencesValProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equal to calling the constructor with the same five arguments.
   */
  public static Factory<PurchasePresenter> create(
      PurchaseModule module,
      Provider<PackageRepository> packageRepositoryValProvider,
      Provider<ObjectCache> object_cacheProvider,
      Provider<BillingManager> billingManagerValProvider,
      Provider<AppPreferences> appPreferencesValProvider) {
    return new PurchaseModule_ProvidePresenterFactory(
        module,
        packageRepositoryValProvider,
        object_cacheProvider,
        billingManagerValProvider,
        appPreferencesValProvider);
  }
}
