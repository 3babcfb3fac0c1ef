/*
 * Builds a real GenericRequestApi client for a host, using the RestConfig's builder factory and
 * environment.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;

public final class HostServiceFactory implements RestServiceFactory {

    private RestConfig config;

    public HostServiceFactory(RestConfig config) {
        this.config = config;
    }

    @Override
    public final GenericRequestApi createService(String protocolAndHost) {
        // The host is stored in the shared config before the null check. A null input therefore
        // leaves config.baseUrl null for later users of the config.
        config.baseUrl = protocolAndHost;
        // A null host throws NullPointerException with this message.
        Preconditions.checkNotNull(config.baseUrl, "ProtocolAndHost must be set");
        return config.factory
                .createBuilder(config.environment)
                .setEndpoint(new NonEmptyStringProvider(config.baseUrl))
                .build()
                .create(GenericRequestApi.class);
    }
}
