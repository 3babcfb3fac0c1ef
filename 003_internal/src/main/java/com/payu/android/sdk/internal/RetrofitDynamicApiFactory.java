/*
 * Builds a Retrofit DynamicPostApi whose endpoint is the given protocol and host, taking its
 * client factory and environment from a shared REST configuration.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.google.common.base.Preconditions;

public final class RetrofitDynamicApiFactory implements DynamicApiFactory {

    private RestConfig builder;

    public RetrofitDynamicApiFactory(RestConfig builder) {
        this.builder = builder;
    }

    @Override
    public final DynamicPostApi create(String protocolAndHost) {
        // Overwrites baseUrl on the shared config, so the last call's host stays there for any
        // later reader.
        this.builder.baseUrl = protocolAndHost;
        Class cls = DynamicPostApi.class;
        RestConfig restBuilderConfig = this.builder;

        // A null protocolAndHost fails here with a NullPointerException.
        Preconditions.checkNotNull(restBuilderConfig.baseUrl, "ProtocolAndHost must be set");
        RestClientFactory retrofitBuilderFactory = restBuilderConfig.factory;
        RestEnvironment restEnvironment = restBuilderConfig.environment;
        NonEmptyStringProvider baseUrlInterceptor = new NonEmptyStringProvider(restBuilderConfig.baseUrl);
        // A new adapter is built on every call; nothing is cached.
        return (DynamicPostApi) retrofitBuilderFactory.createBuilder(restEnvironment).setEndpoint(baseUrlInterceptor).build().create(cls);
    }
}
