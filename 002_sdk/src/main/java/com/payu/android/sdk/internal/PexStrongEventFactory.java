/*
 * Factory chosen by BrowserResolver when a redirect URI can be opened, building the in-application
 * PEX strong event from the authorization details and that URI.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class PexStrongEventFactory extends AuthorizationEventFactory {

    @Override
    public final AuthorizationEvent createEvent(OrderPaymentResult result) {
        return new PexStrongAuthorizationInApplication(result.getAuthorizationDetails(),
                result.getRedirectMobileUri());
    }

}
