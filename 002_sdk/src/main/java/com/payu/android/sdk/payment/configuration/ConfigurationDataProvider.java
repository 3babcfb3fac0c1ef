/*
 * Supplies the locale, the optional environment name and the token provider service class.
 */
package com.payu.android.sdk.payment.configuration;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.service.TokenProviderService;

public interface ConfigurationDataProvider {

    Locale getLocale();

    Optional<String> getEnvironment();

    Class<? extends TokenProviderService> getTokenProviderClass();

}
