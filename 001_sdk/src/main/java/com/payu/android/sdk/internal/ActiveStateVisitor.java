/*
 * Decides whether a payment token is active: saved cards always are, financial products only when
 * their gateway status is ACTIVE, and pay-by-link entries by their own flag.
 */
package com.payu.android.sdk.internal;

public final class ActiveStateVisitor implements PaymentTokenVisitor<Boolean> {
    @Override
    public final Boolean visitCard(SavedCard card) {
        return true;
    }

    @Override
    public final Boolean visitFinancialProduct(FinancialProduct bankAccount) {
        return CardStatus.ACTIVE == bankAccount.gatewayStatus;
    }

    @Override
    public final Boolean visitPayByLink(PayByLink card) {
        return card.isActive();
    }
}
