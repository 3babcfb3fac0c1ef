/*
 * Groups the used pay-by-link storage, the payment method filter and a status visitor so
 * predicates can share them; TokenNotFilteredPredicate reads the package-private filterConfig.
 */
package com.payu.android.sdk.internal;

public final class PaymentTokenHolder {
    public UsedPblListStorage cardRepository;
    public PaymentMethodFilter resultResolver;
    InactiveStatusVisitor filterConfig;

    public PaymentTokenHolder(UsedPblListStorage cardRepository,
                              PaymentMethodFilter resultResolver,
                              InactiveStatusVisitor filterConfig) {
        this.cardRepository = cardRepository;
        this.resultResolver = resultResolver;
        this.filterConfig = filterConfig;
    }
}
