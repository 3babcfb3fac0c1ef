/*
 * Persists a UUID-based hash in SharedPreferences under a key chosen by each subclass, and keeps
 * the last saved or loaded hash in memory. getHash returns the cached object when there is one;
 * otherwise loadHash reads the stored string, parses it as a UUID and asks the subclass's
 * createHash to build the hash. Subclasses supply getKey and createHash, and they may override
 * loadHash to add behaviour such as a default value.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.fingerprint.installation.AbstractHash;

import java.util.UUID;

public abstract class HashStorage<T extends AbstractHash> {

    private SharedPreferences preferences;
    private AbstractHash cachedHash;

    HashStorage(final SharedPreferences preferences) {
        super();
        this.preferences = preferences;
    }

    protected abstract String getKey();

    protected abstract T createHash(UUID uuid);

    public final AbstractHash getHash() {
        // A null cache sends the call back to the preferences, including when an earlier load
        // found nothing.
        return cachedHash != null ? cachedHash : loadHash();
    }

    public final void saveHash(final AbstractHash hash) {
        Preconditions.checkArgument(hash != null, "Unable to save null hash");

        final String uuidString = hash.uuid.toString();
        // apply writes asynchronously, so the cache assignment below is what makes the new hash
        // visible to getHash at once.
        preferences.edit().putString(getKey(), uuidString).apply();
        cachedHash = hash;
    }

    protected AbstractHash loadHash() {
        final UUID uuid = readStoredUuid();
        final AbstractHash hash = uuid == null ? null : createHash(uuid);

        // Null is cached as well when nothing usable is stored, which leaves the next getHash to
        // read again.
        cachedHash = hash;

        return hash;
    }

    private UUID readStoredUuid() {
        final String uuidString = preferences.getString(getKey(), null);

        UUID result = null;

        if (uuidString != null) {
            try {
                result = UUID.fromString(uuidString);
            } catch (final IllegalArgumentException exception) {
                // a malformed stored value is treated as missing
            }
        }

        return result;
    }
}
