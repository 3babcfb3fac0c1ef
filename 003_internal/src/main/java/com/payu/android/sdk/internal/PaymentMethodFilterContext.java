/*
 * Groups the collaborators that payment-method filters share: the storage of excluded pay-by-link
 * tokens, a result filter and a visibility visitor.
 */
package com.payu.android.sdk.internal;

public final class PaymentMethodFilterContext {

    public UsedPblListStorage excludedMethodsProvider;
    public PaymentMethodFilter resultMapper;
    /**
     * Package-private; VisibleMethodFilter in this package reads it.
     */
    PaymentMethodVisitor<Boolean> visibilityChecker;
    
    public PaymentMethodFilterContext(UsedPblListStorage excludedMethodsProvider, PaymentMethodFilter resultMapper, PaymentMethodVisitor<Boolean> visibilityChecker) {
        this.excludedMethodsProvider = excludedMethodsProvider;
        this.resultMapper = resultMapper;
        this.visibilityChecker = visibilityChecker;
    }
}
