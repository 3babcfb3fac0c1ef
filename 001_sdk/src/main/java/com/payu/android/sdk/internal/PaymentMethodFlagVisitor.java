package com.payu.android.sdk.internal;

/**
 * Returns true only for StoredCard2 methods, and false for cards and bank accounts.
 */
public final class PaymentMethodFlagVisitor implements PaymentMethodVisitor {
    @Override
    public final Object visitCard(SavedCard card) {
        return false;
    }

    @Override
    public final Object visitBank(BankAccount bankAccount) {
        return false;
    }

    @Override
    public final Object visitPbl(StoredCard2 card) {
        return true;
    }
}
