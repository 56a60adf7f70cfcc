package com.welrodor.speak_english.android.core.injection.module;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Gets the AssetManager from the module's context on every get(). A null result would throw
 * NullPointerException with the given message instead of reaching dependents.
 */
public final class AppModule_ProvideAssetManagerFactory implements Factory<AssetManager> {
  private final AppModule module;

  public AppModule_ProvideAssetManagerFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AssetManager get() {
    return Preconditions.checkNotNull(
        module.provideAssetManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AssetManager> create(AppModule module) {
    return new AppModule_ProvideAssetManagerFactory(module);
  }
}
