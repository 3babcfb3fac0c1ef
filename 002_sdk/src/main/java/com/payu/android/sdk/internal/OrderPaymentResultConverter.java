/*
 * Turns a PaymentResponse from the order API into an OrderPaymentResult by copying its identifiers
 * and URLs and mapping the authorization type. It also serves as a Guava Function, with apply
 * delegating to convert.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class OrderPaymentResultConverter
        implements Function<PaymentResponse, OrderPaymentResult> {

    private PaymentAuthorizationMapper authorizationMapper;

    public OrderPaymentResultConverter(PaymentAuthorizationMapper authorizationMapper) {
        this.authorizationMapper = authorizationMapper;
    }

    public final OrderPaymentResult convert(PaymentResponse paymentResponse) {
        // The authorization goes through PaymentAuthorizationMapper, so an unsupported type throws
        // IllegalArgumentException and no result is built.
        return new OrderPaymentResult.Builder()
                .withPaymentId(paymentResponse.paymentId)
                .withContinueUrl(paymentResponse.continueUrl)
                .withRedirectUri(paymentResponse.redirectUri)
                .withAuthorization(authorizationMapper.map(paymentResponse.authorization))
                .withRedirectMobileUri(paymentResponse.redirectMobileUri)
                .withOrderId(paymentResponse.orderId)
                .withExtOrderId(paymentResponse.extOrderId)
                .build();
    }

    @Override
    public final OrderPaymentResult apply(PaymentResponse paymentResponse) {
        return convert(paymentResponse);
    }

}
