/*
 * Flags only pay-by-link tokens: true for PayByLink, false for saved cards and financial products.
 */
package com.payu.android.sdk.internal;

public final class PaymentMethodFlagVisitor implements PaymentTokenVisitor<Boolean> {
    @Override
    public final Boolean visitCard(SavedCard card) {
        return false;
    }

    @Override
    public final Boolean visitFinancialProduct(FinancialProduct bankAccount) {
        return false;
    }

    @Override
    public final Boolean visitPayByLink(PayByLink card) {
        return true;
    }
}
