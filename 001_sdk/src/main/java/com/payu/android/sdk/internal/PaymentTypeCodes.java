package com.payu.android.sdk.internal;

/**
 * Returns a numeric type code for different payment methods
 */
public final class PaymentTypeCodes implements PaymentMethodVisitor {

    @Override
    public final Object visit(BankAccount instance) {
        // BankAccount and SavedCard share code 1; only StoredCard2 gets 2.
        return 1;
    }

    @Override
    public final Object visit(StoredCard2 instance) {
        return 2;
    }

    @Override
    public final Object visit(SavedCard instance) {
        return 1;
    }
}
