/*
 * Gets the merchant's TokenProviderService by loading the class named in the configuration through
 * ExternalServiceLoader. When the configuration is illegal and the RestEnvironment mocks the
 * network, the injected ConnectivityChecker instance is returned instead; otherwise the
 * IllegalConfigurationException propagates.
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
    private ExternalServiceLoader serviceFactory;
    private ConnectivityChecker mockTokenProviderService;

    public TokenProviderFactory(ConfigurationDataProvider configurationDataProvider,
            RestEnvironment restEnvironment,
            ExternalServiceLoader serviceFactory,
            ConnectivityChecker mockTokenProviderService) {
        this.configurationDataProvider = configurationDataProvider;
        this.restEnvironment = restEnvironment;
        this.serviceFactory = serviceFactory;
        this.mockTokenProviderService = mockTokenProviderService;
    }

    public final TokenProviderService createTokenProviderService(Context context) {
        TokenProviderService tokenProviderService;
        try {
            // Reading the class and loading it are both inside the try, so an
            // IllegalConfigurationException from either call leads to the fallback.
            Class tokenProviderServiceClass =
                    configurationDataProvider.getTokenProviderClass();
            tokenProviderService =
                    ExternalServiceLoader.load(context, tokenProviderServiceClass,
                            TokenProviderService.class);
        } catch (IllegalConfigurationException illegalConfigurationException) {
            // Only network mocking tolerates a bad configuration; in other environments the same
            // exception is rethrown unchanged.
            if (restEnvironment.isMockingNetwork()) {
                tokenProviderService = mockTokenProviderService;
            } else {
                throw illegalConfigurationException;
            }
        }
        return tokenProviderService;
    }
}
