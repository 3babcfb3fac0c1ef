/*
 * Converts an order payment result into the AuthorizationDetails model, either as a Guava Function
 * or through the static toAuthorization.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class AuthorizationDetailsMapper implements Function<OrderPaymentResult, AuthorizationDetails> {
    @Override
    public final AuthorizationDetails apply(OrderPaymentResult o) {
        return toAuthorization(o);
    }

    public static AuthorizationDetails toAuthorization(OrderPaymentResult in) {
        final AuthorizationDetails.Builder builder = new AuthorizationDetails.Builder();
        builder.authorization = in.getAuthorization();
        // Optional wrappers mark the fields that may be null; orNull below unwraps them again, so
        // missing values reach the constructor as null.
        builder.continueUrl = Optional.fromNullable(in.getContinueUrl());
        builder.errorRedirectUrl = Optional.fromNullable(in.getErrorRedirectUrl());
        builder.successRedirectUrl = Optional.fromNullable(in.getSuccessRedirectUrl());
        builder.redirectUri = Optional.fromNullable(in.getRedirectUri());
        // Authorization and paymentId are copied directly, without Optional wrapping.
        builder.paymentId = in.getPaymentId();
        builder.orderId = Optional.fromNullable(in.getOrderId());
        builder.extOrderId = Optional.fromNullable(in.getExtOrderId());

        // Arguments follow the constructor's positional order, and the seventh slot is passed as
        // null for every result built here.
        return new AuthorizationDetails(
                builder.authorization,
                builder.redirectUri.orNull(),
                builder.paymentId,
                builder.successRedirectUrl.orNull(),
                builder.errorRedirectUrl.orNull(),
                builder.continueUrl.orNull(),
                null,
                builder.orderId.orNull(),
                builder.extOrderId.orNull());
    }
}
