/*
 * Supplies an object on demand. Note that get returns Object, not T.
 */
package com.payu.android.sdk.internal;

public interface Provider<T> {
    Object get();
}
