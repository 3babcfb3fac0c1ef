/*
 * Visitor that answers whether a payment token is active as a boxed Boolean: financial products
 * and pay-by-link need gateway status ACTIVE, and saved cards always pass.
 */
package com.payu.android.sdk.internal;

public final class ActiveStatusVisitor implements PaymentTokenVisitor {

    @Override
    public final Object visitFinancialProduct(FinancialProduct financialProduct) {
        return CardStatus.ACTIVE == financialProduct.gatewayStatus;
    }

    @Override
    public final Object visitPayByLink(PayByLink payByLink) {
        return CardStatus.ACTIVE == payByLink.gatewayStatus;
    }

    @Override
    public final Object visitCard(SavedCard card) {
        return true;
    }

}
