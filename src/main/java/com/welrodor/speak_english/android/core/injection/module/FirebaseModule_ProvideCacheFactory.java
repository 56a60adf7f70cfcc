/*
 * Supplies an ObjectCache for injection by calling FirebaseModule.provideCache on every get(),
 * rejecting null.
 */
package com.welrodor.speak_english.android.core.injection.module;

import com.welrodor.speak_english.android.core.ObjectCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideCacheFactory implements Factory<ObjectCache> {
  private final FirebaseModule module;

  public FirebaseModule_ProvideCacheFactory(FirebaseModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ObjectCache get() {
    // No caching here: each get() returns whatever new object provideCache builds, so two
    // injections get two caches unless a scope wraps this factory.
    return Preconditions.checkNotNull(
        module.provideCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectCache> create(FirebaseModule module) {
    return new FirebaseModule_ProvideCacheFactory(module);
  }
}
