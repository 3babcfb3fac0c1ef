/*
 * Factory used by DefaultResolver that turns any result into a PaymentSuccessEvent.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class PaymentSuccessEventFactory extends AuthorizationEventFactory {

    @Override
    public final AuthorizationEvent createEvent(OrderPaymentResult result) {
        AuthorizationDetails details = result.getAuthorizationDetails();
        // Absent order or external order ids become null; the authorization details themselves
        // must be non-null, or this throws NullPointerException.
        return new PaymentSuccessEvent(details.getOrderId().orNull(),
                details.getExtOrderId().orNull());
    }

}
