package com.payu.android.sdk.internal;

/**
 * Turns a value of one type into the matching value of another.
 */
public interface Converter<F, T> {
    T convert(F from);
}
