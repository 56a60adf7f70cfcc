package com.welrodor.speak_english.android;

import android.os.Bundle;

import com.welrodor.speak_english.android.util.CrashLogger;
import com.welrodor.speak_english.android.core.ObjectCache;
import com.welrodor.speak_english.android.service.CacheIdHolder;

/**
 * Keeps the id of an ObjectCache entry across recreation and removes that entry once the activity
 * ends without having saved its state.
 */
public abstract class CachedActivity<T> extends AdEnabledActivity
        implements CacheIdHolder {

    ObjectCache objectCache;

    /**
     * -1 means no object is cached; it is also the fallback when the saved state holds no id.
     */
    private int cacheId = -1;
    private boolean stateSaved = false;

    /**
     * Remembers the id of an object held in the object cache, so that it can
     * be restored when the activity is recreated.
     * 
     * @param id The id of the object.
     */
    @Override
    public void setCacheId(int id) {
        this.cacheId = id;

        CrashLogger.log(this, String.format("set cache id '%s'",
                this.cacheId));
    }

    @Override
    public int getCacheId() {
        return cacheId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashLogger.log(this, "onCreate");

        if (savedInstanceState != null) {
            cacheId = savedInstanceState.getInt("cache_id", -1);
            CrashLogger.log(this, String.format("restored cache id '%s'",
                    cacheId));
        }
    }

    /**
     * Removes the cached object, unless the state was saved to recreate the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        CrashLogger.logFormatted(this, "onDestroy '%s'", cacheId);

        // stateSaved is set in onSaveInstanceState and cleared in onResume, so it is true only
        // when a save came with no resume after it.
        if (!stateSaved) {
            // the activity is finished for good, so drop its cached object
            CrashLogger.log(this, String.format("remove '%s'", cacheId));
            // With id -1 nothing is found, and the cache only logs the miss.
            objectCache.remove(cacheId);
            cacheId = -1;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared once the activity is back in front, so a later final destroy does remove the
        // object.
        stateSaved = false;

        CrashLogger.logFormatted(this, "onResume '%s'", cacheId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        stateSaved = true;

        outState.putInt("cache_id", cacheId);

        CrashLogger.log(this, String.format("onSaveInstanceState '%s'",
                cacheId));
    }

}
