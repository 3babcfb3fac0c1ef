/*
 * Groups the flag visitor with two payment method listeners; the clearer is an
 * ActivityContextProvider that is stored as a PaymentMethodListener.
 */
package com.payu.android.sdk.internal;

public final class PaymentListeners {
    public final PaymentMethodFlagVisitor visitor;
    public final PaymentMethodListener clearer;
    public final PaymentMethodListener remover;

    public PaymentListeners(PaymentMethodFlagVisitor visitor, ActivityContextProvider clearer,
            PaymentMethodRemover remover) {
        this.visitor = visitor;
        this.clearer = clearer;
        this.remover = remover;
    }
}
