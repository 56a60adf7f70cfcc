/*
 * Lets the injection graph build BillingManagers from an Activity provider; get and newManager do
 * exactly the same.
 */
package com.welrodor.speak_english.android.service;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new BillingManager from the current Activity. Nothing is cached, so any
 * sharing has to come from the caller's scope.
 */
public final class BillingManagerFactory implements Factory<BillingManager> {
  private final Provider<Activity> activityProvider;

  public BillingManagerFactory(Provider<Activity> activityProvider) {
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static Factory<BillingManager> create(Provider<Activity> activityProvider) {
    return new BillingManagerFactory(activityProvider);
  }

  public BillingManager newManager() {
    // Every call constructs a manager that binds to the billing service again, taking the Activity
    // the provider returns at that moment.
    return new BillingManager(activityProvider.get());
  }

  @Override
  public BillingManager get() {
    return newManager();
  }
}
