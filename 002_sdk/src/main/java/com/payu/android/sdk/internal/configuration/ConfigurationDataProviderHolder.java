/*
 * Holds one process-wide ConfigurationDataProvider behind synchronized accessors. The default is
 * built lazily from the application's resources, unless a provider has been set explicitly first.
 */
package com.payu.android.sdk.internal.configuration;

import android.content.Context;

import com.payu.android.sdk.internal.ContextHolder;
import com.payu.android.sdk.internal.ResourceConfigurationDataProvider;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;

public class ConfigurationDataProviderHolder {

    private static ConfigurationDataProvider sConfigurationDataProvider;

    private ConfigurationDataProviderHolder() {

    }

    public static synchronized ConfigurationDataProvider getInstance(Context context) {
        if (sConfigurationDataProvider == null) {
            // The application context replaces the passed context, so the static provider does not
            // keep a short-lived context such as an Activity alive.
            context = context.getApplicationContext();
            sConfigurationDataProvider =
                    new ResourceConfigurationDataProvider(context.getResources(), new ContextHolder(
                            context));
        }

        return sConfigurationDataProvider;
    }

    public static synchronized void setInstance(ConfigurationDataProvider
                                                        configurationDataProvider) {
        // Replaces the shared provider for every later getInstance caller. Setting null makes the
        // next call build the resource-based default again.
        sConfigurationDataProvider = configurationDataProvider;
    }
}
