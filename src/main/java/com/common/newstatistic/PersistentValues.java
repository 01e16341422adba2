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
                String stored = prefs.get().getString(key, null);
                if (stored != null) {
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
        value = newValue;
        loaded = true;
        try {
            prefs.get().edit().putString(key, save(newValue)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每次上报的最大事件条数。
     */
    public static class CountLimit extends PersistentValues<Integer> {
        private final int defaultLimit;

        public CountLimit(Future<SharedPreferences> prefs, int defaultLimit) {
            super(prefs, "count_limit");
            this.defaultLimit = defaultLimit;
        }

        @Override
        protected Integer defaultValue() {
            return defaultLimit;
        }

        @Override
        protected Integer load(String stored) {
            return Integer.valueOf(stored);
        }

        @Override
        protected String save(Integer value) {
            return String.valueOf(value);
        }
    }

    /**
     * 上报间隔的上限（毫秒）。
     */
    public static class TimeLimit extends PersistentValues<Integer> {
        private final int defaultLimit;

        public TimeLimit(Future<SharedPreferences> prefs, int defaultLimit) {
            super(prefs, "time_limit");
            this.defaultLimit = defaultLimit;
        }

        @Override
        protected Integer defaultValue() {
            return defaultLimit;
        }

        @Override
        protected Integer load(String stored) {
            return Integer.valueOf(stored);
        }

        @Override
        protected String save(Integer value) {
            return String.valueOf(value);
        }
    }
}
