/*
 * Builds the server payment request from a parcelled Android Pay payment: the token's three
 * strings go into an Authorization, which is attached with the order id to a PaymentRequest2. A
 * null payment, token or order id throws NullPointerException before anything is built; the
 * token's own strings are not checked, so nulls there pass through.
 */
package com.payu.android.sdk.androidpay.converter;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.androidpay.model.AndroidPayPaymentParcelable;
import com.payu.android.sdk.androidpay.model.AndroidPayTokenParcelable;
import com.payu.android.sdk.internal.Authorization;
import com.payu.android.sdk.internal.PaymentRequest2;

public class AndroidPayPaymentParcelableConverter {

    public PaymentRequest2 convertFromParcelable(AndroidPayPaymentParcelable androidPayPayment) {
        Preconditions.checkNotNull(androidPayPayment, "androidPayPayment is required");
        Preconditions.checkNotNull(androidPayPayment.getAndroidPayToken(), "androidPayToken is required");
        Preconditions.checkNotNull(androidPayPayment.getOrderId(), "orderId is required");
        final AndroidPayTokenParcelable androidPayToken =
                androidPayPayment.getAndroidPayToken();

        // Fields are set directly on the builder's instance, and that same object is used as the
        // result, with no build step.
        final Authorization.Builder authorizationBuilder = new Authorization.Builder();
        authorizationBuilder.instance.ephemeralPublicKey = androidPayToken.getEphemeralPublicKey();
        authorizationBuilder.instance.encryptedMessage = androidPayToken.getEncryptedMessage();
        authorizationBuilder.instance.tag = androidPayToken.getTag();
        final Authorization authorization = authorizationBuilder.instance;

        final PaymentRequest2.Builder paymentRequestBuilder = new PaymentRequest2.Builder();
        paymentRequestBuilder.instance.authorization = authorization;
        paymentRequestBuilder.instance.orderId = androidPayPayment.getOrderId();
        return paymentRequestBuilder.instance;
    }
}
