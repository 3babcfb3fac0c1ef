/*
 * Creates a PaymentService for one request. It writes requestId into the shared ClientConfig,
 * builds a Retrofit adapter for the configured RestEnvironment with a HostEndpoint from that id,
 * and creates the service from it.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public final class RestServiceProvider implements CvvService {
    private ClientConfig builder;

    public RestServiceProvider(final ClientConfig builder) {
        this.builder = builder;
    }

    @Override
    public final PaymentService createService(final String requestId) {
        // The shared config is written, not copied, so the last id stays in ClientConfig after the
        // call, and a null id fails the checkNotNull below.
        builder.requestId = requestId;
        ClientConfig config = builder;
        Class serviceClass = PaymentService.class;
        Preconditions.checkNotNull(config.requestId, "ProtocolAndHost must be set");
        RestAdapterBuilderFactory builderFactory = config.builderFactory;
        RestEnvironment restEnvironment = config.restEnvironment;
        HostEndpoint endpoint = new HostEndpoint(config.requestId);
        return (PaymentService) builderFactory.create(restEnvironment).a(endpoint).a().a(serviceClass);
    }
}
