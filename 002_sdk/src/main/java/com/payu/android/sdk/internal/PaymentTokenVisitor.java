/*
 * Visitor with one case for each concrete token type; each token's accept calls the matching
 * method.
 */
package com.payu.android.sdk.internal;

public interface PaymentTokenVisitor<T> {

    T visitCard(SavedCard savedCard);

    T visitPayByLink(PayByLink payByLink);

    T visitFinancialProduct(FinancialProduct financialProduct);
}
