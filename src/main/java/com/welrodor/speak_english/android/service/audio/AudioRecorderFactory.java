/*
 * Dagger factory that builds a new AudioRecorder on every get, using the activity the provider
 * supplies at that call; no instance is shared between calls.
 */
package com.welrodor.speak_english.android.service.audio;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioRecorderFactory implements Factory<AudioRecorder> {
  private final Provider<Activity> activityProvider;

  public AudioRecorderFactory(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<AudioRecorder> create(Provider<Activity> activityProvider) {
    return new AudioRecorderFactory(activityProvider);
  }

  public AudioRecorder newRecorder() {
    return new AudioRecorder(activityProvider.get());
  }

  @Override
  public AudioRecorder get() {
    return newRecorder();
  }
}
