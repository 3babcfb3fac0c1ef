package com.payu.android.sdk.payment.configuration;

/**
 * Thrown when the host app's SDK configuration is missing a required value or holds an invalid
 * one.
 */
public class IllegalConfigurationException extends RuntimeException {

    public IllegalConfigurationException(String message) {
        super(message);
    }

    public IllegalConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
