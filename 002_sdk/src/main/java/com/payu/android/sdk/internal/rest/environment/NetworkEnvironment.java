package com.payu.android.sdk.internal.rest.environment;

import android.content.Context;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PinnedCertificate;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

import java.security.KeyStore;
import java.util.List;

/**
 * An environment reached over the network: no mocks, no client certificate, no pinned
 * certificates and no request logging unless a subclass says otherwise.
 */
public abstract class NetworkEnvironment implements RestEnvironment {

    @Override
    public boolean isMockingNetwork() {
        return false;
    }

    @Override
    public KeyStore getClientKeyStore(Context context) {
        return null;
    }

    @Override
    public String getClientKeyStorePassword() {
        return null;
    }

    @Override
    public Optional<List<PinnedCertificate>> getAllowedCertificates() {
        return Optional.absent();
    }

    @Override
    public RestAdapter.LogLevel getLogLevel() {
        return RestAdapter.LogLevel.NONE;
    }
}
