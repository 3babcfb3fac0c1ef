/*
 * Answers every request, whatever the amount, with a NOT_REQUIRED authorization, a fresh random
 * payment id and no redirect.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

final class NotRequiredResponder extends ChainedTokenHandler {
    @Override
    protected final Optional<PaymentResponse> tryHandle(OrderDetails request) {
        PaymentResponse.Builder builder = new PaymentResponse.Builder();
        builder.paymentId = UUID.randomUUID().toString();
        builder.authorization = PaymentResponse.AuthorizationType.NOT_REQUIRED;
        return Optional.of(builder.build());
    }
}
