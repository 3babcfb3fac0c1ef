/*
 * Forms one link of the mock responder chain. Only a total of exactly 13000 gets a 3DS
 * authorization, with a random payment id, the CVV page as redirect and a checkout continue URL.
 * Any other total returns absent, so the next responder in the chain is tried.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

/**
 * Same as the 12000 case, but for exactly 13000, and the redirect points at the CVV page.
 */
final class ThreeDsCvvResponder extends ChainedTokenHandler {
    @Override
    protected final Optional<PaymentResponse> tryHandle(OrderDetails request) {
        if (request.totalAmount.longValue() == 13000) {
            PaymentResponse.Builder builder = new PaymentResponse.Builder();
            builder.paymentId = UUID.randomUUID().toString();
            builder.redirectUri = "https://mock.example/index_cvv.html";
            builder.continueUrl = "https://checkout.example/pl/standard/co/summary";
            builder.authorization = PaymentResponse.AuthorizationType._3DS;
            return Optional.of(builder.build());
        }
        return Optional.absent();
    }
}
