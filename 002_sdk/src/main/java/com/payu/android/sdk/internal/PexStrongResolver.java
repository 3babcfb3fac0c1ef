/*
 * Offers the web authorization factory for results whose authorization is 3DS, pay-by-link or PEX
 * strong; any other value, including null, gives absent.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class PexStrongResolver implements AuthorizationResolver {

    @Override
    public final Optional<AuthorizationEventFactory> resolve(OrderPaymentResult result) {
        AuthorizationEventFactory factory = null;
        // A fresh list is built on each call, and contains compares by equals.
        if (Lists.newArrayList(OrderPaymentResult.PaymentAuthorization._3DS,
                OrderPaymentResult.PaymentAuthorization.PAY_BY_LINK,
                OrderPaymentResult.PaymentAuthorization.PEX_STRONG)
                .contains(result.getAuthorization())) {
            factory = new WebEventFactory();
        }
        return Optional.fromNullable(factory);
    }

}
