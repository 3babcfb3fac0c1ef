package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Totals of 15000 and 14000 both give PEX_STRONG with the same page, and only 14000 adds a mobile
 * redirect URI. Other totals get NOT_REQUIRED with no page.
 */
public final class PexResponder implements TokenResolver {
    @Override
    public final PaymentResponse resolve(OrderDetails tokenRequest) {
        PaymentResponse.Builder builder = new PaymentResponse.Builder();
        builder.paymentId = UUID.randomUUID().toString();
        if (tokenRequest.totalAmount.longValue() == 15000) {
            builder.redirectUri = "https://mock.example/index_pex.html";
            builder.authorization = PaymentResponse.AuthorizationType.PEX_STRONG;
        } else if (tokenRequest.totalAmount.longValue() == 14000) {
            builder.redirectUri = "https://mock.example/index_pex.html";
            builder.redirectMobileUri = "mtm://pl.mbank.PAY?ticket=TICKET_PLACEHOLDER";
            builder.authorization = PaymentResponse.AuthorizationType.PEX_STRONG;
        } else {
            builder.authorization = PaymentResponse.AuthorizationType.NOT_REQUIRED;
        }
        return builder.build();
    }
}
