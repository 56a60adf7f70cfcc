/*
 * Supplies a RatingPrompt for injection: each get() first pulls preferences from the provider,
 * then hands them to FirebaseModule.provideRatingPrompt. A null from the module throws.
 */
package com.welrodor.speak_english.android.core.injection.module;

import android.content.SharedPreferences;

import com.welrodor.speak_english.android.core.RatingPrompt;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirebaseModule_ProvideRatingPromptFactory implements Factory<RatingPrompt> {
  private final FirebaseModule module;

  /**
   * Asked anew on every get(), so the preferences a prompt gets are whatever the provider returns
   * at that moment.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public FirebaseModule_ProvideRatingPromptFactory(FirebaseModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RatingPrompt get() {
    // The preferences are fetched before the module call, so a failing provider stops the build
    // before any RatingPrompt is made.
    return Preconditions.checkNotNull(
        module.provideRatingPrompt(preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RatingPrompt> create(FirebaseModule module, Provider<SharedPreferences> preferencesProvider) {
    return new FirebaseModule_ProvideRatingPromptFactory(module, preferencesProvider);
  }
}
