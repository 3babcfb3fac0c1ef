/*
 * Ends a payment whose order needs no further step. authorize asks the tracker to clear the
 * progress dialog, then posts a success event that carries the order ids from the details given at
 * construction.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * An order that needs no authorization is paid: the payment ends with its success event.
 */
public final class DirectAuthorizer implements PaymentAuthorizer {

    private final EventDispatcher eventDispatcher;
    private final DeviceInfoProvider progressTracker;
    private final AuthorizationDetails details;

    public DirectAuthorizer(EventDispatcher eventDispatcher, DeviceInfoProvider progressTracker,
                            AuthorizationDetails details) {
        this.eventDispatcher = eventDispatcher;
        this.progressTracker = progressTracker;
        this.details = details;
    }

    /**
     * The context and result arguments are not read, and the ids come only from the stored
     * details. An absent id becomes null in the event through orNull.
     */
    @Override
    public void authorize(Context context, OrderPaymentResult orderPaymentResult) {
        progressTracker.onPaymentFinished();
        eventDispatcher.post(new PaymentSuccessEvent(details.getOrderId().orNull(), details.getExtOrderId().orNull()));
    }
}
