/*
 * Sends the installation UUID held by InstallationHashStorage as the X-Install-Id header, and
 * leaves the header out when no id can be read.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.fingerprint.installation.InstallationHash;

public final class InstallIdHeader implements Header {

    // region Fields
    InstallationHashStorage storage;


    // endregion

    public InstallIdHeader(final InstallationHashStorage storage) {
        super();
        this.storage = storage;
    }

    @Override
    public final String getName() {
        return "X-Install-Id";
    }

    @Override
    public final String getValue() {
        return readInstallationId();
    }

    @Override
    public final boolean isPresent2() {
        // HeaderCollector calls this before getValue, so the storage is read twice per request.
        // Both reads go through getHash, so the cached hash normally answers the second.
        return readInstallationId() != null;
    }

    private String readInstallationId() {
        final InstallationHash hash = (InstallationHash) storage.getHash();
        return hash != null ? hash.uuid.toString() : null;
    }

}
