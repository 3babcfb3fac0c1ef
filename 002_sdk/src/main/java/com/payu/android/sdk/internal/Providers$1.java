package com.payu.android.sdk.internal;

/**
 * Returns the same object, null included, on every call.
 */
public final class Providers$1 implements Provider {
    final Object value;

    public Providers$1(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
