/*
 * Maps each payment token kind to an integer code via the visitor: financial products and saved
 * cards both give 1, pay-by-link gives 2.
 */
package com.payu.android.sdk.internal;

/**
 * Returns a numeric type code for different payment methods
 */
public final class PaymentTypeCodes implements PaymentTokenVisitor<Integer> {

    @Override
    public final Integer visitFinancialProduct(FinancialProduct instance) {
        return 1;
    }

    @Override
    public final Integer visitPayByLink(PayByLink instance) {
        return 2;
    }

    @Override
    public final Integer visitCard(SavedCard instance) {
        return 1;
    }
}
