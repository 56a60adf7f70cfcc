/*
 * Injects an ExtractionService by setting its three package-visible fields from providers, each
 * asked once per injection.
 */
package com.welrodor.speak_english.android.service;

import android.app.DownloadManager;

import com.welrodor.speak_english.android.service.content2.ContentStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills an ExtractionService's download manager, content store and preferences fields.
 */
public final class ExtractionService_MembersInjector implements MembersInjector<ExtractionService> {
  /**
   * Asked for a DownloadManager each time an instance is injected.
   */
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<ContentStore> contentStoreProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public ExtractionService_MembersInjector(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<ExtractionService> create(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ContentStore> contentStoreProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ExtractionService_MembersInjector(
        downloadManagerProvider, contentStoreProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(ExtractionService instance) {
    // A null instance is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if a provider throws, the fields before it are already set.
    instance.downloadManager = downloadManagerProvider.get();
    instance.contentStore = contentStoreProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }
}
