package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * Carries a created order through the authorization it needs.
 */
public interface PaymentAuthorizer {

    void authorize(Context context, OrderPaymentResult orderPaymentResult);
}
