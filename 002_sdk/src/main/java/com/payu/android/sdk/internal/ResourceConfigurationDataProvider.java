/*
 * Every getter goes through readString, which looks up a string resource by name in the host app's
 * package and trims it. An absent value then becomes a default (locale AUTO), is passed on as is
 * (environment), or is an error (token provider class).
 */
package com.payu.android.sdk.internal;

import android.content.res.Resources;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.IllegalConfigurationException;
import com.payu.android.sdk.payment.configuration.Locale;
import com.payu.android.sdk.payment.service.TokenProviderService;

/**
 * Configuration read from the host app's string resources, looked up by name in the app's
 * package. A missing or blank resource counts as unset.
 */
public class ResourceConfigurationDataProvider implements ConfigurationDataProvider {

    /** Environment name, e.g. "production" or "local"; unset means production. */
    public static final String ENVIRONMENT = "payment_sdk_environment";
    /** A {@link Locale} constant, e.g. "en"; unset means AUTO. */
    public static final String LOCALE = "payment_sdk_locale";
    /** Fully qualified name of the app's {@link TokenProviderService} subclass. */
    public static final String TOKEN_PROVIDER = "payment_sdk_token_provider";

    private final Resources resources;
    private final ContextHolder contextHolder;

    public ResourceConfigurationDataProvider(Resources resources, ContextHolder contextHolder) {
        this.resources = resources;
        this.contextHolder = contextHolder;
    }

    @Override
    public Locale getLocale() {
        // A missing resource and a blank one both arrive here as absent, because readString treats
        // them the same way.
        Optional<String> locale = readString(LOCALE);
        if (!locale.isPresent()) {
            return Locale.AUTO;
        }
        try {
            // The text is upper-cased with US rules to match enum constant names, so "en" selects
            // EN. With the device's default locale, some letters could convert differently.
            return Locale.valueOf(locale.get().toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            // The enum's IllegalArgumentException is kept as the cause of the configuration error.
            throw new IllegalConfigurationException("Unknown locale in " + LOCALE + ": " + locale.get(), e);
        }
    }

    @Override
    public Optional<String> getEnvironment() {
        // Absent is passed on unchanged, so the caller applies the production default.
        return readString(ENVIRONMENT);
    }

    @Override
    public Class<? extends TokenProviderService> getTokenProviderClass() {
        Optional<String> className = readString(TOKEN_PROVIDER);
        // The token provider has no default, so a missing or blank resource fails here at once.
        if (!className.isPresent()) {
            throw new IllegalConfigurationException("String resource " + TOKEN_PROVIDER
                    + " must name the app's TokenProviderService class");
        }
        try {
            // If the class exists but does not extend TokenProviderService, asSubclass throws
            // ClassCastException. That case and a missing class both become
            // IllegalConfigurationException, with the cause attached.
            return Class.forName(className.get()).asSubclass(TokenProviderService.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalConfigurationException("Class not found: " + className.get(), e);
        } catch (ClassCastException e) {
            throw new IllegalConfigurationException(className.get() + " should extend TokenProviderService", e);
        }
    }

    private Optional<String> readString(String name) {
        // getIdentifier gives 0 when the host package has no string resource of that name. The
        // context holder must already hold a context at this point.
        int id = resources.getIdentifier(name, "string", contextHolder.context.getPackageName());
        if (id == 0) {
            return Optional.absent();
        }
        // Trimming before emptyToNull means text that is only whitespace counts as unset, the same
        // as an empty resource.
        return Optional.fromNullable(Strings.emptyToNull(resources.getString(id).trim()));
    }
}
