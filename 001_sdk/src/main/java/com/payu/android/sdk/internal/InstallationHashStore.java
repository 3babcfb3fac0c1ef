/*
 * Stores the installation hash under its own preferences key. Unlike the base store, it does not
 * leave the hash missing: when nothing valid is stored, loadHash makes a random UUID, saves it
 * through setHash and returns it. The first read on a fresh install, or after a stored value fails
 * to parse, therefore creates the id.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.fingerprint.installation.AbstractHash;
import com.payu.android.sdk.internal.fingerprint.installation.InstallationHash;

import java.util.UUID;

public final class InstallationHashStore extends HashStore<InstallationHash> {
    public InstallationHashStore(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    protected String getPreferenceKey() {
        return "EXTRA_INSTALLATION_HASH";
    }

    @Override
    protected AbstractHash loadHash() {
        InstallationHash hash = (InstallationHash) super.loadHash();
        if (hash == null) {
            new InstallationHash.Placeholder();
            hash = new InstallationHash(UUID.randomUUID());
            setHash(hash);
        }
        return hash;
    }

    @Override
    protected InstallationHash createHash(UUID uuid) {
        return new InstallationHash(uuid);
    }
}
