/*
 * Factory chosen by PexStrongResolver for 3DS, pay-by-link and PEX strong results, wrapping the
 * authorization details in a WebAuthorizationEvent.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class WebEventFactory extends AuthorizationEventFactory {

    @Override
    public final AuthorizationEvent createEvent(OrderPaymentResult result) {
        return new WebAuthorizationEvent(result.getAuthorizationDetails());
    }

}
