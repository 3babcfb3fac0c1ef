package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Retrieving the payment methods (RetrievePaymentMethodsRequest) failed.
 */
public class PaymentMethodListRetrieveFailedEvent extends ErrorEvent {
}
