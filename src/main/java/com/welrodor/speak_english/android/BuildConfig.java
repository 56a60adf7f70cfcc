package com.welrodor.speak_english.android;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
