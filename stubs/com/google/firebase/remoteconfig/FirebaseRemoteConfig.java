// Stand-in for Firebase Remote Config: holds defaults, fetched and
// activated values. No config server can be reached here, so a fetch fails and the defaults stay,
// unless a test has handed over the values a server would send with setServerValues.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfigSettings settings;
    private final Map<String, Object> defaults = new HashMap<>();
    /**
     * Held in memory only, so activated values end with the process, where Firebase keeps them on
     * the device.
     */
    private final Map<String, Object> activated = new HashMap<>();
    private Map<String, Object> fetched;
    private Map<String, Object> serverValues;

    private FirebaseRemoteConfig() {
    }

    /**
     * The single instance.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Sets the settings.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // The settings are only stored, so developer mode changes nothing here, while in Firebase
        // it lifts the fetch throttling.
        this.settings = settings;
    }

    /**
     * Sets the defaults, used for every key that has no activated value.
     */
    public void setDefaults(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
    }

    /**
     * Fetches the values from the server. The task fails when there is no server to answer, that
     * is, unless setServerValues gave values.
     */
    public Task<Void> fetch() {
        // Every fetch takes the current server values, with no cache expiration as in Firebase.
        if (serverValues == null) {
            return Tasks.forException(new Exception("no config server"));
        }
        fetched = new HashMap<>(serverValues);
        return Tasks.forResult(null);
    }

    /**
     * Makes the last fetched values the active ones. Returns false when nothing was fetched.
     */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated.clear();
        activated.putAll(fetched);
        fetched = null;
        return true;
    }

    /**
     * The value for the key as a long, 0 when there is none.
     */
    public long getLong(String key) {
        Object value = value(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? 0 : Long.parseLong(value.toString());
    }

    /**
     * The value for the key as a boolean, false when there is none.
     */
    public boolean getBoolean(String key) {
        Object value = value(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * The values the config server would answer the next fetches with, for tests; null (the start)
     * means no server answers.
     */
    public void setServerValues(Map<String, Object> values) {
        this.serverValues = values == null ? null : new HashMap<>(values);
    }

    private Object value(String key) {
        return activated.containsKey(key) ? activated.get(key) : defaults.get(key);
    }
}
