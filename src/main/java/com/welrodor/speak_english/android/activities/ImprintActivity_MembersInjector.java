/*
 * Gives an ImprintActivity its Navigator: injectMembers takes one from the provider and writes it
 * into the package-private field.
 */
package com.welrodor.speak_english.android.activities;

import com.welrodor.speak_english.android.core.Navigator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills an ImprintActivity's navigator field from the given provider.
 */
public final class ImprintActivity_MembersInjector implements MembersInjector<ImprintActivity> {
  private final Provider<Navigator> navigatorProvider;

  public ImprintActivity_MembersInjector(Provider<Navigator> navigatorProvider) {
    // Java asserts run only when assertions are enabled; otherwise a null provider is accepted
    // here and fails with a NullPointerException in injectMembers.
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ImprintActivity> create(Provider<Navigator> navigatorProvider) {
    return new ImprintActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(ImprintActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so each activity gets whatever the provider yields at
    // that moment.
    instance.navigator = navigatorProvider.get();
  }
}
