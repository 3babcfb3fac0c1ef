/*
 * Selects at most one stored payment method from a server response.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public interface PaymentMethodsProvider {

    Optional<StoredPaymentMethod> filterPaymentMethods(StoredPaymentMethodsResponse storedPaymentMethodsResponse);
}
