package com.payu.android.sdk.internal;

/**
 * Returns true for every payment method type, so used as a filter it excludes nothing.
 */
public final class AlwaysTrueVisitor implements PaymentMethodVisitor {
    @Override
    public final Object visitCard(SavedCard card) {
        return true;
    }

    @Override
    public final Object visitBank(BankAccount bankAccount) {
        return true;
    }

    @Override
    public final Object visitPbl(StoredCard2 card) {
        return true;
    }
}
