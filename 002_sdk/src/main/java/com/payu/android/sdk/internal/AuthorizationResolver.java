/*
 * Inspects a payment result and returns a factory for its authorization event, or absent when the
 * result is not its case.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public interface AuthorizationResolver {

    public Optional<AuthorizationEventFactory> resolve(OrderPaymentResult result);
}
