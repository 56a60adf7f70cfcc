package com.welrodor.speak_english.android.core;

import android.util.SparseArray;

import com.welrodor.speak_english.android.util.CrashLogger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores objects and assigns each a unique id, so that they can be found
 * again after an activity or fragment was recreated.
 */
public class ObjectCache {

    /**
     * Ids start at 1 and grow by one, so -1 and 0 never name an entry; after Integer.MAX_VALUE
     * adds they wrap to negative values.
     */
    private AtomicInteger idCounter;

    private SparseArray<Object> entries;

    public ObjectCache() {
        idCounter = new AtomicInteger(0);
        entries = new SparseArray<>();

        CrashLogger.logFormatted(this, "created object cache '%s'", this);
    }

    public <T> int add(T object) {
        int id = idCounter.incrementAndGet();

        entries.put(id, object);

        CrashLogger.logFormatted(this, "caching '%s' with id '%s'", object, id);

        return id;
    }

    /**
     * Describes all entries of the cache.
     *
     * @return A list of all items in the cache.
     */
    public String describe() {
        StringBuffer result = new StringBuffer();

        for (int counter = 0; counter < entries.size(); counter++) {
            int key = entries.keyAt(counter);
            Object value = entries.get(key);

            // Entries are joined with no separator, e.g. '1' -> 'a''2' -> 'b'.
            result.append(String.format("'%s' -> '%s'", key, value));
        }

        return result.toString();
    }

    public boolean contains(int id) {
        // A stored null looks absent, since this only checks get for null.
        return get(id) != null;
    }

    public <T> T get(int id) {
        return (T) entries.get(id);
    }

    public <T> T remove(int id) {
        // An absent id, including -1, returns null and is only logged.
        T object = (T) entries.get(id);

        if (object != null) {
            entries.remove(id);
            CrashLogger.logFormatted(this, "removed '%s' with id '%s'", object,
                    id);
        } else {
            CrashLogger.logFormatted(this, "unable to remove id '%s', not " +
                    "found", id);
        }

        return object;
    }

}
