/*
 * Each subclass turns its value to and from a string under one preferences key; get loads it once
 * and caches it, and commit replaces the cached value and writes it. Both methods are synchronized
 * on the instance, so a get never runs while a commit is half done. CountLimit and TimeLimit are
 * integer limits under the keys count_limit and time_limit.
 */
package com.common.newstatistic;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

/**
 * A value kept in a preferences file that loads in the background (see PrefsLoader). get()
 * waits for the file the first time, then answers from memory; commit() saves. A value never
 * saved is the default.
 */
public abstract class PersistentValues<T> {
    private final Future<SharedPreferences> prefs;
    private final String key;
    private T value;
    /**
     * True once get or commit has set value; after that, get never reads the file again.
     */
    private boolean loaded;

    protected PersistentValues(Future<SharedPreferences> prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    protected abstract T defaultValue();

    protected abstract T load(String stored) throws Exception;

    protected abstract String save(T value);

    public synchronized T get() {
        if (!loaded) {
            value = defaultValue();
            try {
                // prefs.get() blocks the calling thread until the preferences file has loaded.
                String stored = prefs.get().getString(key, null);
                if (stored != null) {
                    // Stored text that load cannot parse, such as "abc" for an integer, leaves the
                    // default; loaded still becomes true, so the failure is not retried.
                    value = load(stored);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loaded = true;
        }
        return value;
    }

    public synchronized void commit(T newValue) {
        // The memory value changes first, so get returns newValue even when writing fails.
        value = newValue;
        loaded = true;
        try {
            // apply() writes to disk in the background, while the in-memory SharedPreferences
            // already holds the new string.
            prefs.get().edit().putString(key, save(newValue)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 一个整数上限，未存时用默认值。
     */
    private static class IntLimit extends PersistentValues<Integer> {
        private final int defaultLimit;

        IntLimit(Future<SharedPreferences> prefs, String key, int defaultLimit) {
            super(prefs, key);
            this.defaultLimit = defaultLimit;
        }

        @Override
        protected Integer defaultValue() {
            return defaultLimit;
        }

        @Override
        protected Integer load(String stored) {
            // For example, stored "30" reads as 30; an unset key never reaches here and gives
            // defaultLimit.
            return Integer.valueOf(stored);
        }

        @Override
        protected String save(Integer value) {
            return String.valueOf(value);
        }
    }

    /**
     * 每次上报的最大事件条数。
     */
    public static class CountLimit extends IntLimit {
        public CountLimit(Future<SharedPreferences> prefs, int defaultLimit) {
            super(prefs, "count_limit", defaultLimit);
        }
    }

    /**
     * 上报间隔的上限（毫秒）。
     */
    public static class TimeLimit extends IntLimit {
        public TimeLimit(Future<SharedPreferences> prefs, int defaultLimit) {
            super(prefs, "time_limit", defaultLimit);
        }
    }
}
