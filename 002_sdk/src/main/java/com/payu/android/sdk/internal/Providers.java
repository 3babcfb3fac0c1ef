package com.payu.android.sdk.internal;

/**
 * Holds Constant, a provider of one fixed object.
 */
public final class Providers {

    /**
     * Returns the same object, null included, on every call.
     */
    public static final class Constant implements Provider {
        final Object value;

        public Constant(Object value) {
            this.value = value;
        }

        @Override
        public final Object get() {
            return this.value;
        }
    }
}
