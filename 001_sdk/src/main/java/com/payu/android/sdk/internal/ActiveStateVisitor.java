package com.payu.android.sdk.internal;

/**
 * Decides whether a method is usable. Cards always are, banks only with ACTIVE gateway status, and
 * StoredCard2 uses isActive().
 */
public final class ActiveStateVisitor implements PaymentMethodVisitor {
    @Override
    public final Object visitCard(SavedCard card) {
        return true;
    }

    @Override
    public final Object visitBank(BankAccount bankAccount) {
        return GatewayStatus.ACTIVE == bankAccount.gatewayStatus;
    }

    @Override
    public final Object visitPbl(StoredCard2 card) {
        return card.isActive();
    }
}
