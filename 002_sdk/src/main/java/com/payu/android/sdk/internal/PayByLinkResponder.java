package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Ignores the request; every call returns PAY_BY_LINK with the bank's page and a fresh random
 * payment id.
 */
public final class PayByLinkResponder implements TokenResolver {
    @Override
    public final PaymentResponse resolve(OrderDetails tokenRequest) {
        PaymentResponse.Builder builder = new PaymentResponse.Builder();
        builder.authorization = PaymentResponse.AuthorizationType.PAY_BY_LINK;
        builder.redirectUri = "https://mock.example/index_pbl.html";
        builder.paymentId = UUID.randomUUID().toString();
        return builder.build();
    }
}
