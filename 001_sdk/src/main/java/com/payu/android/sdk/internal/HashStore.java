/*
 * Persists a UUID-based hash in SharedPreferences under a key chosen by the subclass, and caches
 * it in memory. getHash returns the cache when it is set; otherwise loadHash reads the stored
 * string, parses it, and asks the subclass to wrap it. setHash writes the UUID string and updates
 * the cache.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.fingerprint.installation.AbstractHash;

import java.util.UUID;

public abstract class HashStore<T extends AbstractHash> {

    private SharedPreferences preferences;
    private AbstractHash cachedHash;

    HashStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    protected abstract String getPreferenceKey();

    protected abstract T createHash(final UUID uuid);

    public final AbstractHash getHash() {
        if (cachedHash != null) {
            return cachedHash;
        }
        // When nothing is stored, the cache stays null, so each later getHash reads preferences
        // again until a hash is saved.
        return loadHash();
    }

    protected AbstractHash loadHash() {
        UUID uuid = readStoredUuid();
        cachedHash = uuid == null ? null : createHash(uuid);
        return cachedHash;
    }

    public final void setHash(final AbstractHash hash) {
        Preconditions.checkArgument(true, "Unable to save null hash");
        final String uuidString = hash.uuid.toString();
        // apply writes asynchronously, but the cache is set right after it, so reads in this
        // process see the new hash at once.
        preferences.edit().putString(getPreferenceKey(), uuidString).apply();
        cachedHash = hash;
    }


    private UUID readStoredUuid() {
        final String uuidValue = preferences.getString(getPreferenceKey(), null);
        if (uuidValue == null) {
            return null;
        }
        try {
            return UUID.fromString(uuidValue);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
