/*
 * Resolves the app's token provider service from its configured class. A mock service serves as
 * the fallback when network mocking is on.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.IllegalConfigurationException;
import com.payu.android.sdk.payment.service.TokenProviderService;

public final class TokenProviderFactory {

    private ConfigurationDataProvider configurationProvider;
    private RestEnvironment restEnvironment;
    private ServiceFactory serviceFactory;
    private MockTokenProviderService mockService;

    public TokenProviderFactory(ConfigurationDataProvider configurationProvider, RestEnvironment restEnvironment, ServiceFactory serviceFactory, MockTokenProviderService mockService) {
        this.configurationProvider = configurationProvider;
        this.restEnvironment = restEnvironment;
        this.serviceFactory = serviceFactory;
        this.mockService = mockService;
    }

    public final TokenProviderService getTokenProviderService(Context context) {
        try {
            Class tokenProviderClass = configurationProvider.getTokenProviderClass();
            ServiceFactory serviceFactory = this.serviceFactory;
            // createService builds an instance of the class named in the configuration, typed as
            // TokenProviderService.
            return ServiceFactory.createService(context, tokenProviderClass, TokenProviderService.class);
        } catch (IllegalConfigurationException ex) {
            // A configuration error falls back to the mock service only while the REST environment
            // mocks the network; otherwise the same exception is rethrown to the caller.
            if (restEnvironment.isMockingNetwork()) {
                return mockService;
            }
            throw ex;
        }
    }
}
