/*
 * Implements SharedPreferences on a plain in-memory map, so values last only as long as this
 * object. Reads go straight to the map. Writes are staged in an InMemoryEditor and reach the map
 * only when commit or apply runs, which happens at once on the calling thread. String sets are
 * unsupported and listeners are never called.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InMemoryPreferences implements SharedPreferences {
    /**
     * Holds every committed value. Only InMemoryEditor.commit changes it, and the getters read it
     * through valueOr.
     */
    private Map<String, Object> values = Maps.newHashMap();

    final class InMemoryEditor implements SharedPreferences.Editor {
        /**
         * Staged puts. A put drops the key from removals and a remove drops it from updates, so
         * the last call for each key wins.
         */
        Map<String, Object> updates = new HashMap();
        Set<String> removals = new HashSet();
        /**
         * Set by clear and never reset. Staged puts still land after the map is emptied.
         */
        private boolean clearRequested = false;

        private InMemoryEditor() {
        }

        @Override
        public final SharedPreferences.Editor putLong(String key, long value) {
            this.updates.put(key, Long.valueOf(value));
            this.removals.remove(key);
            return this;
        }

        @Override
        public final SharedPreferences.Editor putString(String key, String value) {
            this.updates.put(key, value);
            this.removals.remove(key);
            return this;
        }

        @Override
        public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            // String sets are not supported for writing, and getStringSet throws the same
            // exception for reading.
            throw new UnsupportedOperationException();
        }

        @Override
        public final SharedPreferences.Editor putInt(String key, int value) {
            this.updates.put(key, Integer.valueOf(value));
            this.removals.remove(key);
            return this;
        }

        @Override
        public final SharedPreferences.Editor putBoolean(String key, boolean value) {
            this.updates.put(key, Boolean.valueOf(value));
            this.removals.remove(key);
            return this;
        }

        @Override
        public final SharedPreferences.Editor putFloat(String key, float value) {
            this.updates.put(key, Float.valueOf(value));
            this.removals.remove(key);
            return this;
        }

        @Override
        public final SharedPreferences.Editor clear() {
            this.clearRequested = true;
            return this;
        }

        @Override
        public final SharedPreferences.Editor remove(String key) {
            this.removals.add(key);
            this.updates.remove(key);
            return this;
        }

        @Override
        public final boolean commit() {
            // When clear was requested, the map is emptied and staged removals are skipped.
            // Otherwise the staged puts are written first and then the removals are applied.
            if (this.clearRequested) {
                InMemoryPreferences.this.values.clear();
            } else {
                for (String key : this.updates.keySet()) {
                    InMemoryPreferences.this.values.put(key, this.updates.get(key));
                }
                for (String key : this.removals) {
                    InMemoryPreferences.this.values.remove(key);
                }
            }
            // This loop runs after either branch, so keys put on a cleared editor survive the
            // clear. For example, clear() followed by putInt("a", 1) leaves only a=1.
            for (String key : this.updates.keySet()) {
                InMemoryPreferences.this.values.put(key, this.updates.get(key));
            }
            // Always reports success. The staged state is not reset, so committing the same editor
            // again replays the same changes.
            return true;
        }

        @Override
        public final void apply() {
            // Here apply is synchronous, unlike the platform's background apply.
            commit();
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        // Returns a copy, so callers cannot add or remove stored entries through the returned map.
        return new HashMap(this.values);
    }

    @Override
    public final String getString(String key, String defValue) {
        return (String) valueOr(key, defValue);
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int getInt(String key, int defValue) {
        // The cast throws ClassCastException when the key holds a value of another type, for
        // example a value stored with putLong and read with getInt.
        return ((Integer) valueOr(key, Integer.valueOf(defValue))).intValue();
    }

    @Override
    public final long getLong(String key, long defValue) {
        return ((Long) valueOr(key, Long.valueOf(defValue))).longValue();
    }

    @Override
    public final float getFloat(String key, float defValue) {
        return ((Float) valueOr(key, Float.valueOf(defValue))).floatValue();
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        return ((Boolean) valueOr(key, Boolean.valueOf(defValue))).booleanValue();
    }

    @Override
    public final boolean contains(String key) {
        return this.values.containsKey(key);
    }

    @Override
    public final SharedPreferences.Editor edit() {
        // Each call makes a fresh editor with its own staged changes. Edits from one editor stay
        // invisible until that editor commits.
        return new InMemoryEditor();
    }

    /**
     * Listeners are accepted but never stored or notified.
     */
    @Override
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
    }

    private Object valueOr(String key, Object defValue) {
        Object stored = this.values.get(key);
        // A stored null counts as absent. After putString(key, null), getString returns the
        // default while contains still reports the key.
        if (stored != null) {
            defValue = stored;
        }
        return defValue;
    }
}
