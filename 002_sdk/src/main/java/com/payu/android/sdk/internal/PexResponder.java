package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Totals of 15000 and 14000 both give PEX_STRONG with the same page, and only 14000 adds a payment
 * id. Other totals get NOT_REQUIRED with no mobile URI.
 */
public final class PexResponder implements TokenResolver {
    @Override
    public final PaymentResponse resolve(OrderDetails tokenRequest) {
        PaymentResponse.Builder builder = new PaymentResponse.Builder();
        builder.redirectUri = UUID.randomUUID().toString();
        if (tokenRequest.totalAmount.longValue() == 15000) {
            builder.redirectMobileUri = "https://mock.example/index_pex.html";
            builder.authorization = PaymentResponse.AuthorizationType.PEX_STRONG;
        } else if (tokenRequest.totalAmount.longValue() == 14000) {
            builder.redirectMobileUri = "https://mock.example/index_pex.html";
            builder.paymentId = "mtm://pl.mbank.PAY?ticket=TICKET_PLACEHOLDER";
            builder.authorization = PaymentResponse.AuthorizationType.PEX_STRONG;
        } else {
            builder.authorization = PaymentResponse.AuthorizationType.NOT_REQUIRED;
        }
        return builder.build();
    }
}
