package com.welrodor.speak_english.android.core.injection.module;

import com.welrodor.speak_english.android.core.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns a Navigator from the module on each get(). provideNavigator constructs one per call, so
 * every get() yields a new Navigator on the same activity, and a null result would throw
 * NullPointerException.
 */
public final class ActivityModule_ProvideNavigatorFactory implements Factory<Navigator> {
  private final ActivityModule module;

  public ActivityModule_ProvideNavigatorFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Navigator get() {
    return Preconditions.checkNotNull(
        module.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Navigator> create(ActivityModule module) {
    return new ActivityModule_ProvideNavigatorFactory(module);
  }
}
