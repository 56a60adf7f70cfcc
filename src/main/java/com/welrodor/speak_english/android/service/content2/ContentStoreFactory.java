/*
 * Dagger-style factory that builds a new ContentStore from the provided Context on each get call,
 * so no instance is shared unless a caller caches it.
 */
package com.welrodor.speak_english.android.service.content2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentStoreFactory implements Factory<ContentStore> {
    private final Provider<Context> contextProvider;
    
    public ContentStoreFactory(Provider<Context> contextProvider) {
        // This check runs only when Java assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static Factory<ContentStore> create(Provider<Context> contextProvider) {
        return new ContentStoreFactory(contextProvider);
    }

    public ContentStore createContentStore() {
        return new ContentStore(contextProvider.get());
    }

    @Override
    public ContentStore get() {
        return createContentStore();
    }
}
