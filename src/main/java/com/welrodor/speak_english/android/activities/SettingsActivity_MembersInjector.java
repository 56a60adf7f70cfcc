/*
 * Dagger-style members injector: create builds it from two providers, and each injectMembers call
 * draws one value from each and writes it into the activity.
 */
package com.welrodor.speak_english.android.activities;

import com.welrodor.speak_english.android.service.AppPreferences;
import com.welrodor.speak_english.android.service.content2.ContentStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills a SettingsActivity's preferences and content store fields from the given providers.
 */
public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<ContentStore> contentStoreProvider;

  public SettingsActivity_MembersInjector(
      Provider<AppPreferences> preferencesProvider, Provider<ContentStore> contentStoreProvider) {
    // The asserts check the providers only when Java assertions are enabled.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert contentStoreProvider != null;
    this.contentStoreProvider = contentStoreProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<AppPreferences> preferencesProvider, Provider<ContentStore> contentStoreProvider) {
    return new SettingsActivity_MembersInjector(preferencesProvider, contentStoreProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // A null activity is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    // Each call draws a fresh get() from both providers, in this order: preferences, then the
    // content store.
    instance.contentStore = contentStoreProvider.get();
  }
}
