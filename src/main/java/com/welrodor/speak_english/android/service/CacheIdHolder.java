/*
 * Contract between a CachedProvider and the object it serves: an int id to save and read back.
 */
package com.welrodor.speak_english.android.service;

/**
 * Keeps the id of the object that a CachedProvider put into the object cache, so that the same
 * object is found again after the holder was recreated.
 */
public interface CacheIdHolder {

    /**
     * @return The id of the cached object, -1 when nothing was cached yet.
     */
    int getCacheId();

    /**
     * Takes the id under which the object was cached; getCacheId reports it from then on instead
     * of -1.
     */
    void setCacheId(int id);
}
