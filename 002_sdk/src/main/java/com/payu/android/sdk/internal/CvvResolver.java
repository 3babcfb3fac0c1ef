/*
 * Offers the CVV event factory only when a result's authorization is CVV, and absent otherwise.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class CvvResolver implements AuthorizationResolver {

    @Override
    public final Optional<AuthorizationEventFactory> resolve(OrderPaymentResult result) {
        // The constant is the receiver of equals, so a null authorization yields absent instead of
        // throwing.
        AuthorizationEventFactory factory = OrderPaymentResult.PaymentAuthorization.CVV.equals(
                result.getAuthorization())
                ? new CvvEventFactory() : null;
        return Optional.fromNullable(factory);
    }

}
