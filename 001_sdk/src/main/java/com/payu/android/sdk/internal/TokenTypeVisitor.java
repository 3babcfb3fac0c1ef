/*
 * Maps each payment method kind to the request's pay method type: saved card to CARD_TOKEN, bank
 * account to BANK_TOKEN, StoredCard2 to PBL.
 */
package com.payu.android.sdk.internal;

public final class TokenTypeVisitor implements PaymentMethodVisitor {
    @Override
    public final Object visitCard(SavedCard card) {
        return PaymentRequest2.PayMethodType.CARD_TOKEN;
    }

    @Override
    public final Object visitBank(BankAccount bankAccount) {
        return PaymentRequest2.PayMethodType.BANK_TOKEN;
    }

    @Override
    public final Object visitPbl(StoredCard2 card) {
        return PaymentRequest2.PayMethodType.PBL;
    }
}
