/*
 * Maps each payment token kind to the pay method type sent in the order request: financial
 * products to BANK_TOKEN, pay-by-link to PBL, and saved cards to CARD_TOKEN.
 */
package com.payu.android.sdk.internal;

public final class PaymentTokenTypeVisitor implements PaymentTokenVisitor<OrderDetails.PayMethodType> {

    @Override
    public final OrderDetails.PayMethodType visitFinancialProduct(FinancialProduct financialProduct) {
        return OrderDetails.PayMethodType.BANK_TOKEN;
    }

    @Override
    public final OrderDetails.PayMethodType visitPayByLink(PayByLink payByLink) {
        return OrderDetails.PayMethodType.PBL;
    }

    @Override
    public final OrderDetails.PayMethodType visitCard(SavedCard savedCard) {
        return OrderDetails.PayMethodType.CARD_TOKEN;
    }
}
