package com.welrodor.speak_english.android.core.injection.module;

import android.app.Activity;

import com.welrodor.speak_english.android.service.permission.PermissionRequester;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a PermissionRequester by reading the Activity from its provider and passing it to the
 * module once per get(), so every call yields a new PermissionManager. The provider is read at
 * get() time, not at construction, so the Activity binding is resolved only when needed. The
 * constructor's asserts check both arguments only when assertions are enabled, and a null result
 * from the module throws NullPointerException.
 */
public final class ActivityModule_ProvidePermissionRequesterFactory implements Factory<PermissionRequester> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvidePermissionRequesterFactory(ActivityModule module, Provider<Activity> activityProvider) {
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public PermissionRequester get() {
    return Preconditions.checkNotNull(
        module.providePermissionRequester(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PermissionRequester> create(ActivityModule module, Provider<Activity> activityProvider) {
    return new ActivityModule_ProvidePermissionRequesterFactory(module, activityProvider);
  }
}
