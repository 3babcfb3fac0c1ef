/*
 * Factory chosen by CvvResolver when a result asks for CVV authorization; it wraps the result's
 * authorization details in a CvvAuthorizationEvent.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class CvvEventFactory extends AuthorizationEventFactory {

    @Override
    public final AuthorizationEvent createEvent(OrderPaymentResult result) {
        return new CvvAuthorizationEvent(result.getAuthorizationDetails());
    }

}
