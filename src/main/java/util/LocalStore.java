/*
 * A singleton over one private SharedPreferences file named local_store that stores strings only.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in SharedPreferences. AppConfigHelper.init gives it the app
 * context before anything reads it.
 */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();
    private SharedPreferences preferences;

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    /**
     * Until this runs, preferences is null, so get and put would throw a NullPointerException.
     */
    public void init(Context context) {
        preferences = context.getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public String get(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a get right after
        // this sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
