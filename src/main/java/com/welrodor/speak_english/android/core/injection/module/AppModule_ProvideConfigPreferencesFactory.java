package com.welrodor.speak_english.android.core.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the config preferences file through the module on each get(). Android returns the same
 * SharedPreferences object for the same name within a process, so repeated calls share one state.
 */
public final class AppModule_ProvideConfigPreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public AppModule_ProvideConfigPreferencesFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideConfigPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(AppModule module) {
    return new AppModule_ProvideConfigPreferencesFactory(module);
  }
}
