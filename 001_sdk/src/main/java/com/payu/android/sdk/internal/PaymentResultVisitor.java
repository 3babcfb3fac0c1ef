package com.payu.android.sdk.internal;

/**
 * One callback for each result an external payment application can give.
 */
public interface PaymentResultVisitor<T> {

    T onSuccess();

    T onError();

    T onCancel();

    T onCantDo();
}
