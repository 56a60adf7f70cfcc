package com.welrodor.speak_english.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.welrodor.speak_english.android.util.CrashLogger;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.CacheIdHolder;

/**
 * Fragment version of the cache-id handling: keeps the id of an ObjectCache entry across
 * recreation and removes the entry when the fragment ends without saving state.
 */
public abstract class CachedFragment<T> extends Fragment
        implements CacheIdHolder {

    ObjectCache objectCache;

    /**
     * -1 means no object is cached.
     */
    private int cacheId = -1;
    private boolean stateSaved = false;

    /**
     * Called on creation; restores the cache id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashLogger.log(this, "onCreate");

        if (savedInstanceState != null) {
            // Falls back to -1 when the bundle holds no id.
            cacheId = savedInstanceState.getInt("cache_id", -1);
            CrashLogger.log(this, String.format("restored cache id '%s'",
                    cacheId));
        }
    }

    /**
     * Remembers the id of an object held in the object cache, so that it can
     * be restored when the fragment is recreated.
     *
     * @param id The id of the object.
     */
    @Override
    public void setCacheId(int id) {
        this.cacheId = id;

        CrashLogger.log(this, String.format("set cache id '%s'",
                this.cacheId));
    }

    /**
     * Called when the state is saved; stores the cache id.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Tells onDestroy() to keep the cached object, since the fragment may be recreated with this id.
        stateSaved = true;

        outState.putInt("cache_id", cacheId);

        CrashLogger.log(this, String.format("onSaveInstanceState '%s'",
                cacheId));
    }

    @Override
    public int getCacheId() {
        return cacheId;
    }

    /**
     * Called on resume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Cleared on resume, so a later final destroy removes the cached object.
        stateSaved = false;

        CrashLogger.logFormatted(this, "onResume '%s'", cacheId);
    }

    /**
     * Called on destruction; removes the cached object, unless the state was
     * saved to recreate the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        CrashLogger.logFormatted(this, "onDestroy '%s'", cacheId);

        if (!stateSaved) {
            // the fragment is finished for good, so drop its cached object
            CrashLogger.log(this, String.format("remove '%s'", cacheId));
            // With id -1 nothing is found, and the cache only logs the miss.
            objectCache.remove(cacheId);
            cacheId = -1;
        }
    }

}
