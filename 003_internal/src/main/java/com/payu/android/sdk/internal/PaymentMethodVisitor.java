package com.payu.android.sdk.internal;

/**
 * One callback per stored method subtype; accept chooses which runs.
 */
public interface PaymentMethodVisitor<T> {

    T visitCard(CardAssignmentResult card);

    T visitPbl(PayByLinkMethod pbl);

    T visitFinProduct(FinProduct finProduct);
}
