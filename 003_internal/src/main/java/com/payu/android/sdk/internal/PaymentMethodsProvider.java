package com.payu.android.sdk.internal;

public interface PaymentMethodsProvider {

    /**
     * Picks one stored method from the response plus local ones, or absent.
     */
    OptionalValue<StoredPaymentMethod> filterPaymentMethods(StoredPaymentMethodsResponse storedPaymentMethodsResponse);
}
