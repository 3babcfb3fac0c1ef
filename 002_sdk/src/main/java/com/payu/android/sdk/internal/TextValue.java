/*
 * Immutable wrapper around a single string value, which may be null.
 */
package com.payu.android.sdk.internal;

public final class TextValue {

    public final String value;

    public TextValue(String value) {
        this.value = value;
    }

}
