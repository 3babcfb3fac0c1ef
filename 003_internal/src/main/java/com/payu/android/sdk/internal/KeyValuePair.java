/*
 * Immutable pair of two strings, set once in the constructor.
 */
package com.payu.android.sdk.internal;

public final class KeyValuePair {

    public final String first;

    public final String second;

    public KeyValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
