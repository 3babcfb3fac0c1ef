/*
 * Wraps a RestEnvironment and redirects its URLs to one endpoint. If the wrapped environment mocks
 * the network, its BP, CPM and Android Pay URLs are kept and only static content is redirected;
 * otherwise all four URLs are the endpoint. Pinning is off in every case. The log level, the
 * client key store and its password, the name and the Android Pay environment all come from the
 * wrapped environment.
 */
package com.payu.android.sdk.internal.configuration;

import android.content.Context;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PinnedCertificate;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

import java.security.KeyStore;
import java.util.List;

/**
 * A network environment with all its URLs pointed at one address and pinning off (the mock
 * environment with its static content only); made by {@link RestEnvironmentResolver} when
 * {@value RestEnvironmentResolver#ENDPOINT_PROPERTY} is set.
 */
final class RedirectedRestEnvironment implements RestEnvironment {

    private final RestEnvironment environment;
    private final String endpoint;

    RedirectedRestEnvironment(RestEnvironment environment, String endpoint) {
        this.environment = environment;
        this.endpoint = endpoint;
    }

    @Override
    public String getBpEndpointUrl() {
        // A mocking environment serves these calls in-process, so its own URL is kept instead of
        // the endpoint.
        return environment.isMockingNetwork() ? environment.getBpEndpointUrl() : endpoint;
    }

    @Override
    public String getCpmEndpointUrl() {
        return environment.isMockingNetwork() ? environment.getCpmEndpointUrl() : endpoint;
    }

    @Override
    public String getAndroidPayEndpointUrl() {
        return environment.isMockingNetwork() ? environment.getAndroidPayEndpointUrl() : endpoint;
    }

    @Override
    public String getStaticContentUrl() {
        // Redirected in every case, which is how the mock environment gets its images from the
        // endpoint.
        return endpoint;
    }

    @Override
    public RestAdapter.LogLevel getLogLevel() {
        return environment.getLogLevel();
    }

    @Override
    public KeyStore getClientKeyStore(Context context) {
        return environment.getClientKeyStore(context);
    }

    @Override
    public String getClientKeyStorePassword() {
        return environment.getClientKeyStorePassword();
    }

    @Override
    public Optional<List<PinnedCertificate>> getAllowedCertificates() {
        // No allowed certificates, whatever the wrapped environment pins, so the endpoint's
        // certificate is never compared with them.
        return Optional.absent();
    }

    @Override
    public boolean isPinningEnabled() {
        return false;
    }

    @Override
    public boolean isMockingNetwork() {
        return environment.isMockingNetwork();
    }

    @Override
    public String getStringRepresentation() {
        // Reports the wrapped environment's name, so the configured name still shows through the
        // redirect.
        return environment.getStringRepresentation();
    }

    @Override
    public Environment getAndroidPayEnvironment() {
        return environment.getAndroidPayEnvironment();
    }
}
