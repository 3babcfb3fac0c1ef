/*
 * Visitor with one case per stored payment-method kind, returning T.
 */
package com.payu.android.sdk.internal;

public interface PaymentMethodVisitor<T> {

    T visitCard(SavedCard card);

    T visitPbl(PayByLink pbl);

    T visitFinProduct(FinProduct finProduct);
}
