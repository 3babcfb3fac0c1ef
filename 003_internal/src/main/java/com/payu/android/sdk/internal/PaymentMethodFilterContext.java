package com.payu.android.sdk.internal;

public final class PaymentMethodFilterContext {

    public ExcludedMethodsProvider excludedMethodsProvider;
    public ResultMapper resultMapper;
    /**
     * Package-private; VisibleMethodFilter passes it to accept to decide visibility.
     */
    VisibilityChecker visibilityChecker;
    
    public PaymentMethodFilterContext(ExcludedMethodsProvider excludedMethodsProvider, ResultMapper resultMapper, VisibilityChecker visibilityChecker) {
        this.excludedMethodsProvider = excludedMethodsProvider;
        this.resultMapper = resultMapper;
        this.visibilityChecker = visibilityChecker;
    }
}
