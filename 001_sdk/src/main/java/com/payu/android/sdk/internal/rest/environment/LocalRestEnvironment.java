/*
 * Describes a local mock network setup by implementing RestEnvironment directly: mock endpoint
 * URLs, full request logging, no client key store, no pinned certificates, pinning off and network
 * mocking on. Every method returns a constant and ignores its arguments, so instances hold no
 * state and any two behave the same.
 */
package com.payu.android.sdk.internal.rest.environment;

import android.content.Context;

import com.payu.android.sdk.internal.AndroidPayEnvironment;
import com.payu.android.sdk.internal.OptionalValue;
import com.payu.android.sdk.internal.PinnedCertificate;
import com.payu.android.sdk.internal.RestClient;

import java.security.KeyStore;
import java.util.List;

public class LocalRestEnvironment implements RestEnvironment {

    @Override
    public String getBpEndpointUrl() {
        return "http://mock.example";
    }

    @Override
    public String getCpmEndpointUrl() {
        return "https://mock.example";
    }

    @Override
    public String getStaticContentUrl() {
        return "https://static.example";
    }

    @Override
    public RestClient.LogLevel getLogLevel() {
        return RestClient.LogLevel.FULL;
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
    public OptionalValue<List<PinnedCertificate>> getAllowedCertificates() {
        return OptionalValue.empty();
    }

    @Override
    public boolean isPinningEnabled() {
        return false;
    }

    @Override
    public boolean isMockingNetwork() {
        return true;
    }

    @Override
    public String getStringRepresentation() {
        return "local";
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        return "local";
    }

    @Override
    public AndroidPayEnvironment getAndroidPayEnvironment() {
        return AndroidPayEnvironment.TEST;
    }
}
