package com.payu.android.sdk.internal;

/**
 * A payment method was chosen; the payment-method screen closes and the merchant's app goes on.
 */
public final class PaymentFinishedEvent {
}
