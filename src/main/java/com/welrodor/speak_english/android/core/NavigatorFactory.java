/*
 * Dagger factory that builds a Navigator from a Context provider; get delegates to
 * createNavigator, which builds a new Navigator on each call.
 */
package com.welrodor.speak_english.android.core;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NavigatorFactory implements Factory<Navigator> {

  private final Provider<Context> contextProvider;

  public NavigatorFactory(Provider<Context> contextProvider) {
    // Only checked when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Navigator get() {
    return createNavigator();
  }

  public static Factory<Navigator> create(Provider<Context> contextProvider) { 
    return new NavigatorFactory(contextProvider);
  }

  public Navigator createNavigator() {
    return new Navigator(contextProvider.get());
  }
}
