/*
 * Bridges the injection graph to AppPreferences: create wraps a SharedPreferences provider, and
 * get builds the wrapper over whatever that provider returns at call time.
 */
package com.welrodor.speak_english.android.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new AppPreferences over the provided preferences.
 */
public final class AppPreferencesFactory implements Factory<AppPreferences> {
  private final Provider<SharedPreferences> preferencesProvider;

  public AppPreferencesFactory(Provider<SharedPreferences> preferencesProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static Factory<AppPreferences> create(Provider<SharedPreferences> preferencesProvider) {
    return new AppPreferencesFactory(preferencesProvider);
  }

  @Override
  public AppPreferences get() {
    // Separate wrappers from repeated calls hold no state of their own, so they read and write the
    // same data when the provider returns the same preferences.
    return new AppPreferences(preferencesProvider.get());
  }
}
