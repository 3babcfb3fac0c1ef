/*
 * Holds merchant SDK settings built through the nested Builder and exposes them through
 * ConfigurationDataProvider. Because build performs no validation, defaults and failures are
 * applied when each value is read.
 */
package com.payu.android.sdk.payment.configuration;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.service.TokenProviderService;

public class MerchantConfigurationDataProvider implements ConfigurationDataProvider {

    private Environment environment;
    private Class<? extends TokenProviderService> tokenProviderClass;
    private Locale locale;

    MerchantConfigurationDataProvider(Environment environment, Class<? extends TokenProviderService> tokenProviderClass, Locale locale) {
        this.environment = environment;
        this.tokenProviderClass = tokenProviderClass;
        this.locale = locale;
    }

    @Override
    public Optional<String> getEnvironment() {
        // Lowercasing with Locale.US keeps the name independent of the device locale, so LOCAL
        // becomes "local"; an unset environment gives absent.
        return Optional.fromNullable(environment == null ? null : environment.name().toLowerCase(java.util.Locale.US));
    }

    @Override
    public Locale getLocale() {
        // An unset locale falls back to Locale.AUTO.
        if (locale != null) {
            return locale;
        }
        return Locale.AUTO;
    }

    @Override
    public Class<? extends TokenProviderService> getTokenProviderClass() {
        // A missing class is reported here on first read, not when the provider is built.
        if (tokenProviderClass == null) {
            throw new IllegalConfigurationException("No TokenProviderService class was configured");
        }
        return tokenProviderClass;
    }

    /**
     * Each setter returns the same builder for chaining, and unset fields stay null and pass
     * through unchanged. The constructor is package-private, so this builder is the route from
     * other packages.
     */
    public static class Builder {
        private Environment environment;
        private Class<? extends TokenProviderService> tokenProviderClass;
        private Locale locale;

        public MerchantConfigurationDataProvider build() {
            return new MerchantConfigurationDataProvider(
                    environment, tokenProviderClass, locale
            );
        }

        public Builder withEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Builder withLocale(Locale locale) {
            this.locale = locale;
            return this;
        }

        public Builder withTokenProviderServiceClass(Class<? extends TokenProviderService> tokenProviderClass) {
            this.tokenProviderClass = tokenProviderClass;
            return this;
        }

    }

}
