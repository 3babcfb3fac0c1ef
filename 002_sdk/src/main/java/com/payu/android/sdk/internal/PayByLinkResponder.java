package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Ignores the request; every call returns PAY_BY_LINK with a fresh random redirect URI.
 */
public final class PayByLinkResponder implements TokenResolver {
    @Override
    public final PaymentResponse resolve(OrderDetails tokenRequest) {
        PaymentResponse.Builder builder = new PaymentResponse.Builder();
        builder.authorization = PaymentResponse.AuthorizationType.PAY_BY_LINK;
        builder.redirectMobileUri = "https://mock.example/index_pbl.html";
        builder.redirectUri = UUID.randomUUID().toString();
        return builder.build();
    }
}
