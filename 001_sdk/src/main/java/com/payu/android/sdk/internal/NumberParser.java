package com.payu.android.sdk.internal;

/**
 * Reads a number typed into a numeric field.
 */
public final class NumberParser {
    private NumberParser() {
    }

    public static Integer parse(String text) {
        return Integer.valueOf(text.trim());
    }
}
