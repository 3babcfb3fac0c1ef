/*
 * Mutable box around the order-to-request converter; PaymentTask reads paymentHandler when it
 * pays.
 */
package com.payu.android.sdk.internal;

public final class ProcessorHolder {
    public OrderToTransactionConverter paymentHandler;

    public ProcessorHolder(OrderToTransactionConverter paymentHandler) {
        this.paymentHandler = paymentHandler;
    }
}
