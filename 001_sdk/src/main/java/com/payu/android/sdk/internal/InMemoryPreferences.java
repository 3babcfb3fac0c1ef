/*
 * Implements SharedPreferences on an in-memory map. Getters read the map directly, while changes
 * go through an InMemoryEditor that buffers puts and removals until commit or apply writes them
 * into the outer map. String sets are unsupported, and change listeners are accepted but never
 * called.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InMemoryPreferences
        implements SharedPreferences
{
  private Map<String, Object> values = MapFactory.create();

  public final boolean contains(String key)
  {
    return this.values.containsKey(key);
  }

  public final Editor edit()
  {
    return new InMemoryEditor();
  }

  /**
   * Returns a copy, so changes made to it don't reach the stored values.
   */
  public final Map<String, ?> getAll()
  {
    return new HashMap<String, Object>(this.values);
  }

  public final boolean getBoolean(String key, boolean defValue)
  {
    // Each getter casts the stored object, so a key written with one type and read with another
    // throws ClassCastException.
    return (Boolean)getValue(key, defValue);
  }

  public final float getFloat(String key, float defValue)
  {
    return (Float)getValue(key, defValue);
  }

  public final int getInt(String key, int defValue)
  {
    return (Integer)getValue(key, defValue);
  }

  public final long getLong(String key, long defValue)
  {
    return (Long)getValue(key, defValue);
  }

  public final String getString(String key, String defValue)
  {
    return (String)getValue(key, defValue);
  }

  public final Set<String> getStringSet(String key, Set<String> defValue)
  {
    throw new UnsupportedOperationException();
  }

  public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {}

  public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {}

  /**
   * A key mapped to null, such as after putString(key, null), reads as missing and yields the
   * default.
   */
  private Object getValue(String key, Object default2)
  {
    Object roundFound;
    return (roundFound= this.values.get(key)) != null ? roundFound : default2;
  }

  final class InMemoryEditor
          implements Editor
  {
    private boolean cleared = false;
    /**
     * pending and removed stay disjoint per key, because each put drops the key from removed and
     * remove drops it from pending, so the last call for a key wins.
     */
    Map<String, Object> pending = new HashMap();
    Set<String> removed = new HashSet();

    private InMemoryEditor() {}

    /**
     * Writes synchronously, exactly like commit.
     */
    @Override
    public final void apply()
    {
      commit();
    }

    public final Editor clear()
    {
      this.cleared = true;
      return this;
    }

    /**
     * With clear() set, all existing values are wiped and the pending puts are then written, so a
     * clear followed by puts leaves just those puts; otherwise puts are applied and removals
     * deleted. Always reports success.
     */
    @Override
    public final boolean commit()
    {
      if (this.cleared) {
        InMemoryPreferences.this.values.clear();
      } else {
        for (String key : this.pending.keySet()) {
          InMemoryPreferences.this.values.put(key, this.pending.get(key));
        }
        for (String key : this.removed) {
          InMemoryPreferences.this.values.remove(key);
        }
      }
      for (String key : this.pending.keySet()) {
        InMemoryPreferences.this.values.put(key, this.pending.get(key));
      }
      return true;
    }

    public final Editor putBoolean(String key, boolean value)
    {
      this.pending.put(key, value);
      this.removed.remove(key);
      return this;
    }

    public final Editor putFloat(String key, float value)
    {
      this.pending.put(key, value);
      this.removed.remove(key);
      return this;
    }

    public final Editor putInt(String key, int value)
    {
      this.pending.put(key, value);
      this.removed.remove(key);
      return this;
    }

    public final Editor putLong(String key, long value)
    {
      this.pending.put(key, value);
      this.removed.remove(key);
      return this;
    }

    @Override
    public final Editor putString(String key, String value)
    {
      this.pending.put(key, value);
      this.removed.remove(key);
      return this;
    }

    public final Editor putStringSet(String key, Set<String> values)
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public final Editor remove(String keyToRemove)
    {
      this.removed.add(keyToRemove);
      this.pending.remove(keyToRemove);
      return this;
    }
  }
}
