/*
 * Reports a failed payment either by ErrorType or by a PaymentError reason kept as the business
 * error, and turns itself into a PaymentFailedInternalEvent for the one-time poster.
 */
package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.event.PaymentFailedInternalEvent;

@RuntimeTypeMarker
public class PaymentFailedEvent extends ErrorEvent<PaymentFailedEvent.PaymentError>
        implements OneTimeEventPoster.InternalEventGenerator {

    public enum PaymentError {
        CANCELED,
        ERROR_PAYMENT_METHOD_IS_NOT_SELECTED,
        CREATE_VIRTUAL_CARD_ID_ERROR,
        CREATE_VIRTUAL_CARD_ERROR,
        GOOGLE_API_CLIENT_ERROR,
        DEVICE_NOT_SUPPORTED,
        GET_ORDER_ERROR,

    }

    /**
     * Creates the internal event corresponding to this event
     *
     * @return the corresponding internal event
     */
    @Override
    public Object getInternalEvent() {
        // The cast holds because the PaymentError constructor is the only one here that stores a
        // payload. A null PaymentError still leaves the type as BUSINESS_ERROR, so it falls
        // through to the type branch.
        if (getBusinessError() != null) {
            return new PaymentFailedInternalEvent((PaymentError) getBusinessError());
        }

        return new PaymentFailedInternalEvent(getType());
    }

    public PaymentFailedEvent(ErrorType type) {
        super(type);
    }

    public PaymentFailedEvent(PaymentError paymentError) {
        super(paymentError);
    }

    public PaymentFailedEvent() {
    }
}
