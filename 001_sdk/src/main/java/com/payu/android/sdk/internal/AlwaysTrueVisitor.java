/*
 * Payment token visitor that answers true for every token kind, for filters that must accept
 * cards, financial products and pay-by-link alike.
 */
package com.payu.android.sdk.internal;

public final class AlwaysTrueVisitor implements PaymentTokenVisitor<Boolean> {
    @Override
    public final Boolean visitCard(SavedCard card) {
        return true;
    }

    @Override
    public final Boolean visitFinancialProduct(FinancialProduct bankAccount) {
        return true;
    }

    @Override
    public final Boolean visitPayByLink(PayByLink card) {
        return true;
    }
}
