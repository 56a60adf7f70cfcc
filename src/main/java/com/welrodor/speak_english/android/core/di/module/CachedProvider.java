/*
 * Subclasses pass their factory to getOrCreate, and the holder's id decides whether to read the
 * cache or build, with -1 meaning no object yet. The id is written to the holder only after the
 * factory succeeds and the cache has added the object. A failing factory therefore leaves the
 * holder at -1, and the next call tries again.
 */
package com.welrodor.speak_english.android.core.di.module;

import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.CacheIdHolder;

import java.util.concurrent.Callable;

/**
 * Base of the modules whose object outlives a recreation of its holder: the object is kept in the
 * object cache under the id that the holder remembers.
 */
public abstract class CachedProvider<T> {

    /**
     * Thrown when the holder remembers an id that the object cache no longer holds, e.g. after
     * the process was restarted.
     */
    public static class CacheMissException extends RuntimeException {
        public CacheMissException(int id) {
            super(String.format("no cached object with id '%s'", id));
        }
    }

    private final CacheIdHolder cacheIdHolder;

    protected CachedProvider(CacheIdHolder cacheIdHolder) {
        this.cacheIdHolder = cacheIdHolder;
    }

    /**
     * Returns the cached object of the holder, or creates, caches and returns a new one when the
     * holder has none yet.
     */
    protected T getOrCreate(ObjectCache objectCache, Callable<T> factory) {
        int id = cacheIdHolder.getCacheId();
        // For example, if add returns 7, the holder remembers 7, and later calls return that
        // cached object without running the factory.
        if (id != -1) {
            // A remembered id must still be present; a new object is never built silently in its
            // place.
            if (!objectCache.contains(id)) {
                throw new CacheMissException(id);
            }
            return objectCache.get(id);
        }

        T object;
        try {
            object = factory.call();
        } catch (Exception e) {
            // Callable.call may throw checked exceptions, so any failure, checked or not, is
            // wrapped in an unchecked RuntimeException.
            throw new RuntimeException(e);
        }
        cacheIdHolder.setCacheId(objectCache.add(object));
        return object;
    }
}
