package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

/**
 * Answers only a total of exactly 12000, with a 3DS authorization, a redirect page and a
 * continue URL. Other amounts pass on.
 */
final class ThreeDsRedirectResponder extends ChainedTokenHandler {
    @Override
    protected final Optional<PaymentResponse> tryHandle(OrderDetails request) {
        if (request.totalAmount.longValue() == 12000) {
            PaymentResponse.Builder builder = new PaymentResponse.Builder();
            builder.paymentId = UUID.randomUUID().toString();
            builder.redirectUri = "https://mock.example/index.html";
            builder.continueUrl = "https://checkout.example/pl/standard/co/summary";
            builder.authorization = PaymentResponse.AuthorizationType._3DS;
            return Optional.of(builder.build());
        }
        return Optional.absent();
    }
}
