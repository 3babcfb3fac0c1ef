package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;

/**
 * Internal counterpart of PaymentFailedEvent: the payment ended with an error, so the SDK's
 * payment screens close.
 */
public class PaymentFailedInternalEvent extends ErrorEvent<PaymentFailedEvent.PaymentError> {

    public PaymentFailedInternalEvent(PaymentFailedEvent.PaymentError paymentError) {
        super(paymentError);
    }

    public PaymentFailedInternalEvent(ErrorType type) {
        super(type);
    }
}
