/*
 * Catch-all resolver: every result, whatever its authorization, gets a payment success factory, so
 * it never returns absent.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class DefaultResolver implements AuthorizationResolver {

    @Override
    public final Optional<AuthorizationEventFactory> resolve(OrderPaymentResult result) {
        return Optional.of(new PaymentSuccessEventFactory());
    }

}
