/*
 * Dagger factory that creates a new PackageRepository on every get, from the AssetManager the
 * provider supplies. Each repository keeps its own caches, so separate instances parse the asset
 * files separately.
 */
package com.welrodor.speak_english.android.service.content;

import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageRepositoryFactory implements Factory<PackageRepository> {
  private final Provider<AssetManager> assetManagerProvider;

  public PackageRepositoryFactory(Provider<AssetManager> assetManagerProvider) {
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
  }

  public static Factory<PackageRepository> create(Provider<AssetManager> assetManagerProvider) {
    return new PackageRepositoryFactory(assetManagerProvider);
  }

  public PackageRepository newRepository() {
    return new PackageRepository(assetManagerProvider.get());
  }

  @Override
  public PackageRepository get() {
    return newRepository();
  }
}
