/*
 * A checked exception holding a message and, through the second constructor, the exception that
 * caused it.
 */
package com.payu.android.sdk.internal;

public final class PayuException extends Exception {

    public PayuException(String message) {
        super(message);
    }

    public PayuException(String message, Exception originalException) {
        super(message, originalException);
    }
}
