package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Removing a payment method (DeletePaymentMethodRequest) failed.
 */
public class DeletePaymentMethodFailedEvent extends ErrorEvent {
}
