package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.google.common.base.Preconditions;

public final class RetrofitDynamicApiFactory implements DynamicApiFactory {

    private RestBuilderConfig builder;

    public RetrofitDynamicApiFactory(RestBuilderConfig builder) {
        this.builder = builder;
    }

    /**
     * Each call builds a new client with its endpoint set to protocolAndHost; a null host fails
     * the precondition.
     */
    @Override
    public final DynamicPostApi create(String protocolAndHost) {
        // The builder keeps the last host after this call returns.
        this.builder.protocolAndHost = protocolAndHost;
        Class cls = DynamicPostApi.class;
        RestBuilderConfig restBuilderConfig = this.builder;

        Preconditions.checkNotNull(restBuilderConfig.protocolAndHost, "ProtocolAndHost must be set");
        RetrofitBuilderFactory retrofitBuilderFactory = restBuilderConfig.retrofitBuilderFactory;
        RestEnvironment restEnvironment = restBuilderConfig.restEnvironment;
        BaseUrlInterceptor baseUrlInterceptor = new BaseUrlInterceptor(restBuilderConfig.protocolAndHost);
        return (DynamicPostApi) retrofitBuilderFactory.createBuilder(restEnvironment).setEndpoint(baseUrlInterceptor).build().create(cls);
    }
}
