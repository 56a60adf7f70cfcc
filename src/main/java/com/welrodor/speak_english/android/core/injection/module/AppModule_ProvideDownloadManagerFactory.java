package com.welrodor.speak_english.android.core.injection.module;

import android.app.DownloadManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Reads a Context from its provider and asks the module for the download service on every get(),
 * so the service always comes from whichever Context the graph binds. If getSystemService finds no
 * such service and returns null, checkNotNull throws NullPointerException with the given message
 * instead of passing null on.
 */
public final class AppModule_ProvideDownloadManagerFactory implements Factory<DownloadManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideDownloadManagerFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadManager get() {
    return Preconditions.checkNotNull(
        module.provideDownloadManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadManager> create(AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideDownloadManagerFactory(module, contextProvider);
  }
}
