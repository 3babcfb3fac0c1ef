/*
 * Holds a SystemTimeSource in a public mutable field for later lookup.
 */
package com.payu.android.sdk.internal;

public final class ConfigHolder {

    public SystemTimeSource config;

    public ConfigHolder(SystemTimeSource config) {
        this.config = config;
    }

}
