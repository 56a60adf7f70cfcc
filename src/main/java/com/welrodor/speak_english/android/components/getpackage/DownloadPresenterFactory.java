/*
 * Supplies the download screen's presenter by passing eight dependencies, each read from its own
 * Provider at the moment of the call, to DownloadModule.providePresenter. The factory keeps only
 * the module and the providers and never a presenter, so whether get() returns a new or a reused
 * presenter is decided entirely by the module. The constructor and create take the same arguments
 * in the same order. That order also fixes which provider feeds which parameter of
 * providePresenter.
 */
package com.welrodor.speak_english.android.components.getpackage;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.welrodor.speak_english.android.core.Navigator;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.content.PackageRepository;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import javax.inject.Provider;

/**
 * Builds DownloadPresenter through DownloadModule.providePresenter, fetching every dependency from
 * its provider on each get().
 */
public final class DownloadPresenterFactory implements Factory<DownloadPresenter> {
  /**
   * Kept for every get(); nothing built from it is stored here, so each call returns whatever
   * providePresenter returns at that moment.
   */
  private final DownloadModule module;

  private final Provider<ObjectCache> objectCacheProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PackageRepository> packageRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ContentStore> contentStoreProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  /**
   * Typed only as SharedPreferences, so which preference file it yields is decided by the graph
   * that builds this factory, not here.
   */
  private final Provider<SharedPreferences> downloadPreferencesProvider;

  public DownloadPresenterFactory(
      DownloadModule module,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Activity> activityProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<SharedPreferences> downloadPreferencesProvider) {
    // These asserts run only when assertions are enabled; otherwise a null argument is stored as
    // is and fails only later, at get().
    assert module != null;
    this.module = module;
    assert objectCacheProvider != null;
    this.objectCacheProvider = objectCacheProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert packageRepositoryProvider != null;
    this.packageRepositoryProvider = packageRepositoryProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert downloadPreferencesProvider != null;
    this.downloadPreferencesProvider = downloadPreferencesProvider;
  }

  /**
   * Static entry point with the constructor's exact argument order; it does nothing beyond
   * construction.
   */
  public static Factory<DownloadPresenter> create(
      DownloadModule module,
      Provider<ObjectCache> objectCacheProvider,
      Provider<Activity> activityProvider,
      Provider<Navigator> navigatorProvider,
      Provider<PackageRepository> packageRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<DownloadManager> downloadManagerProvider,
      Provider<SharedPreferences> downloadPreferencesProvider) {
    return new DownloadPresenterFactory(
        module,
        objectCacheProvider,
        activityProvider,
        navigatorProvider,
        packageRepositoryProvider,
        appPreferencesProvider,
        contentStoreProvider,
        downloadManagerProvider,
        downloadPreferencesProvider);
  }

  /**
   * All eight providers are called before providePresenter runs, even when getOrCreate builds
   * nothing new. The argument order must match providePresenter's parameters.
   */
  @Override
  public DownloadPresenter get() {
    // Preconditions.checkNotNull throws NullPointerException with this message if providePresenter
    // returns null, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.providePresenter(
            objectCacheProvider.get(),
            activityProvider.get(),
            navigatorProvider.get(),
            packageRepositoryProvider.get(),
            appPreferencesProvider.get(),
            contentStoreProvider.get(),
            downloadManagerProvider.get(),
            downloadPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
