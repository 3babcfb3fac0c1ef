package com.payu.android.sdk.internal;

/**
 * A value a Converter has no counterpart for.
 */
public class ConverterException extends RuntimeException {
    public ConverterException(String message) {
        super(message);
    }
}
