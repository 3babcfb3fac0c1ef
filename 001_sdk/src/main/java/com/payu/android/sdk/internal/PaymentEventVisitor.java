/*
 * Turns a payment result type into the event to publish; the stored authorization details are used
 * only for the order identifiers of the success event.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

public final class PaymentEventVisitor implements PaymentResultVisitor {
    private AuthorizationDetails authorizationDetails;

    public PaymentEventVisitor(AuthorizationDetails authorizationDetails) {
        this.authorizationDetails = authorizationDetails;
    }

    @Override
    public final Object onSuccess() {
        // orderId and extOrderId are Optionals, and absent values become null in the event.
        return new PaymentSuccessEvent(authorizationDetails.orderId.orNull(),
                authorizationDetails.extOrderId.orNull());
    }

    @Override
    public final Object onError() {
        return new PaymentFailedEvent(ErrorType.GENERIC_ERROR);
    }

    @Override
    public final Object onCancel() {
        return new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED);
    }

    /**
     * Returns null for CANT_DO, so a caller that posts the result must expect no event object.
     */
    @Override
    public final Object onCantDo() {
        return null;
    }
}
