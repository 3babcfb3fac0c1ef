/*
 * Response handler that claims a payment result only when some installed activity can open its
 * mobile redirect URI, answering with an ApplicationRedirectResponse. Otherwise it returns absent
 * and the chain moves on.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class RedirectHandler implements ResponseHandler {
    private ActivityResolver activityResolver;

    public RedirectHandler(ActivityResolver activityResolver) {
        this.activityResolver = activityResolver;
    }

    @Override
    public final Optional<PaymentResponse> handle(OrderPaymentResult result) {
        final String redirectUri = result.getRedirectMobileUri();
        // an installed application has to be able to open the mobile redirect URI
        boolean applicationAvailable = !Strings
                .isNullOrEmpty(redirectUri) && activityResolver.packageManager
                .queryIntentActivities(ActivityResolver.createViewIntent(redirectUri), 0).size() > 0;

        // A null or empty URI short-circuits before the package query, so it also yields absent.
        return Optional.fromNullable(applicationAvailable ? new ApplicationRedirectResponse() : null);
    }
}
