/*
 * Sends the installation UUID as the X-Install-Id header, reading it from the
 * InstallationHashStore on every call.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.fingerprint.installation.InstallationHash;

public final class InstallIdHeader implements HeaderProvider {

    InstallationHashStore installationHashStore;

    public InstallIdHeader(InstallationHashStore installationHashStore) {
        this.installationHashStore = installationHashStore;
    }

    @Override
    public String headerName() {
        return "X-Install-Id";
    }

    @Override
    public String headerValue() {
        return readInstallId();
    }

    @Override
    public boolean shouldSend() {
        // shouldSend and headerValue each read the store separately. InstallationHashStore creates
        // a hash on its first read when none is stored, so the value is non-null from then on.
        return readInstallId() != null;
    }

    private String readInstallId() {
        InstallationHash installationHash = (InstallationHash) installationHashStore.getHash();
        return installationHash != null ? installationHash.uuid.toString() : null;
    }
}
