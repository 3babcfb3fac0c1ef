/*
 * Wraps an Android Configuration in a public, reassignable field so that DeviceHeader can read
 * whichever configuration is currently stored.
 */
package com.payu.android.sdk.internal;

import android.content.res.Configuration;

final public class ConfigurationHolder {

    public Configuration configuration;

    public ConfigurationHolder(final Configuration configuration) {
        super();
        this.configuration = configuration;
    }
}
