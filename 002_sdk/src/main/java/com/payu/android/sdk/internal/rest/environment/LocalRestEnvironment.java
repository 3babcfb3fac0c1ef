/*
 * A RestEnvironment that reports network mocking and full request logging. It provides no client
 * key store, no password and no certificate pinning. It returns fixed mock hosts for the BP and
 * CPM endpoints and for static content.
 */
package com.payu.android.sdk.internal.rest.environment;

import android.content.Context;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PinnedCertificate;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

import java.security.KeyStore;
import java.util.List;

public class LocalRestEnvironment implements RestEnvironment {

    @Override
    public boolean isMockingNetwork() {
        return true;
    }

    @Override
    public String getClientKeyStorePassword() {
        // Returns null rather than a password, in line with getClientKeyStore, which also returns
        // null.
        return null;
    }

    @Override
    public KeyStore getClientKeyStore(Context context) {
        // No key store is loaded, and the Context is not used.
        return null;
    }

    @Override
    public boolean isPinningEnabled() {
        return false;
    }

    @Override
    public Optional<List<PinnedCertificate>> getAllowedCertificates() {
        // Absent, not a present empty list; pinning is also reported as disabled.
        return Optional.absent();
    }

    @Override
    public String getStringRepresentation() {
        return "local";
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        // Returns the same word as getStringRepresentation, not a URL.
        return "local";
    }

    @Override
    public Environment getAndroidPayEnvironment() {
        return Environment.TEST;
    }

    @Override
    public String getBpEndpointUrl() {
        // The BP endpoint uses plain http, while the CPM endpoint below uses https.
        return "http://mock.example";
    }

    @Override
    public String getCpmEndpointUrl() {
        return "https://mock.example";
    }

    @Override
    public RestAdapter.LogLevel getLogLevel() {
        // FULL makes Retrofit log headers, bodies and metadata of each request and response.
        return RestAdapter.LogLevel.FULL;
    }

    @Override
    public String getStaticContentUrl() {
        return "https://static.payments.example";
    }
}
