/*
 * Dagger members injector that sets the preferences and ratingPrompt fields of
 * SpeakEnglishApplication from two providers; create only wraps the constructor.
 */
package com.welrodor.speak_english.android;

import android.content.SharedPreferences;

import com.welrodor.speak_english.android.core.RatingPrompt;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SpeakEnglishApplicationMembersInjector implements MembersInjector<SpeakEnglishApplication> {

  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<RatingPrompt> ratingPromptProvider;

  public SpeakEnglishApplicationMembersInjector(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RatingPrompt> ratingPromptProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and fails later inside injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert ratingPromptProvider != null;
    this.ratingPromptProvider = ratingPromptProvider;
  }

  public static MembersInjector<SpeakEnglishApplication> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RatingPrompt> ratingPromptProvider) {
    return new SpeakEnglishApplicationMembersInjector(preferencesProvider, ratingPromptProvider);
  }

  @Override
  public void injectMembers(SpeakEnglishApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment works because the fields are package-private and this class shares
    // their package; each call asks both providers again.
    instance.preferences = preferencesProvider.get();
    instance.ratingPrompt = ratingPromptProvider.get();
  }
}
