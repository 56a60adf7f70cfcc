/*
 * Dagger factory that builds a new AudioPlayer on every get, using the activity the provider
 * supplies at that moment; nothing is cached, so each call yields a separate player.
 */
package com.welrodor.speak_english.android.service.audio;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioPlayerFactory implements Factory<AudioPlayer> {
  private final Provider<Activity> activityProvider;

  public AudioPlayerFactory(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<AudioPlayer> create(Provider<Activity> activityProvider) {
    return new AudioPlayerFactory(activityProvider);
  }

  public AudioPlayer newPlayer() {
    return new AudioPlayer(activityProvider.get());
  }

  @Override
  public AudioPlayer get() {
    return newPlayer();
  }
}
