/*
 * Creates the TokenProviderService implementation named in the configuration, building it through
 * ExternalServiceFactory with the given Android context. When the configuration is invalid, it
 * returns the mock provider if the REST environment mocks the network, and otherwise rethrows.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.IllegalConfigurationException;
import com.payu.android.sdk.payment.service.TokenProviderService;

public final class TokenProviderFactory {

    private ConfigurationDataProvider configurationDataProvider;
    private RestEnvironment restEnvironment;
    private ExternalServiceFactory serviceFactory;
    private MockTokenProvider mockService;

    public TokenProviderFactory(ConfigurationDataProvider configurationDataProvider,
                                RestEnvironment restEnvironment,
                                ExternalServiceFactory serviceFactory,
                                MockTokenProvider mockService) {
        this.configurationDataProvider = configurationDataProvider;
        this.restEnvironment = restEnvironment;
        this.serviceFactory = serviceFactory;
        this.mockService = mockService;
    }

    public final TokenProviderService createTokenProvider(Context context) {
        try {
            Class<? extends TokenProviderService> tokenServiceClass =
                    configurationDataProvider.getTokenProviderClass();

            // The interface class is passed alongside the configured class so that createService
            // can build the instance.
            return ExternalServiceFactory.createService(
                    context, tokenServiceClass, TokenProviderService.class);

        } catch (IllegalConfigurationException ex) {
            // A configuration error from either call is tolerated in mock mode, and the same
            // mockService instance is returned each time.
            if (restEnvironment.isMockingNetwork()) {
                return mockService;
            }

            throw ex;
        }
    }
}
