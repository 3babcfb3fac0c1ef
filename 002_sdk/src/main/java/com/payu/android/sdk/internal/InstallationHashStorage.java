/*
 * Stores the installation hash under a fixed preferences key, and makes loading always yield a
 * hash. When nothing is stored, or the stored text is not a valid UUID, it creates a random one
 * and saves it, so later loads and app restarts reuse the same id.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.fingerprint.installation.AbstractHash;
import com.payu.android.sdk.internal.fingerprint.installation.InstallationHash;

import java.util.UUID;

public final class InstallationHashStorage extends HashStorage<InstallationHash> {

    public InstallationHashStorage(final SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    protected final String getKey() {
        return "EXTRA_INSTALLATION_HASH";
    }

    @Override
    protected final AbstractHash loadHash() {
        InstallationHash hash = (InstallationHash) super.loadHash();

        if (hash == null) {
            new InstallationHash.Placeholder();
            hash = new InstallationHash(UUID.randomUUID());
            // Saving both persists the new id and caches it, so the next getHash returns it
            // without calling loadHash again.
            saveHash(hash);
        }

        return hash;
    }

    @Override
    protected final InstallationHash createHash(final UUID uuid) {
        return new InstallationHash(uuid);
    }
}
