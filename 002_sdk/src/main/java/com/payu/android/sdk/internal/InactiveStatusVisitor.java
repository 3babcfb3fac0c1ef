/*
 * Token visitor returning a boxed Boolean that is true only for pay-by-link tokens, whatever their
 * status, and false for financial products and saved cards.
 */
package com.payu.android.sdk.internal;

public final class InactiveStatusVisitor implements PaymentTokenVisitor {

    @Override
    public final Object visitFinancialProduct(FinancialProduct financialProduct) {
        return false;
    }

    @Override
    public final Object visitPayByLink(PayByLink payByLink) {
        return true;
    }

    @Override
    public final Object visitCard(SavedCard card) {
        return false;
    }

}
