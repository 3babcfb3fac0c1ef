/*
 * Exposes one lazily created InMemoryPreferences instance, shared across the process through the
 * holder idiom.
 */
package com.payu.android.sdk.internal;

public final class ServiceHolder {
    public static final class InstanceHolder {
        private static final InMemoryPreferences instance = new InMemoryPreferences();

        public static InMemoryPreferences getInstance() {
            return instance;
        }
    }
}
