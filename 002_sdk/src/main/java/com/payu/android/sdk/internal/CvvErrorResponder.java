/*
 * Answers only an order total of exactly 11000, with a CVV authorization, a fixed redirect URI and
 * a random payment id. Any other amount yields absent, so the request can pass to the next
 * handler.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

final class CvvErrorResponder extends ChainedTokenHandler {
    @Override
    protected final Optional<PaymentResponse> tryHandle(OrderDetails request) {
        if (request.totalAmount.longValue() == 11000) {
            PaymentResponse.Builder builder = new PaymentResponse.Builder();
            builder.paymentId = UUID.randomUUID().toString();
            builder.redirectUri = "http://abc.pl?refReqId=123";
            builder.authorization = PaymentResponse.AuthorizationType.CVV;
            return Optional.of(builder.build());
        }
        return Optional.absent();
    }
}
