package com.payu.android.sdk.internal.event;

/**
 * A payment method was removed (DeletePaymentMethodRequest).
 */
public class DeletePaymentMethodSuccessEvent {
}
