package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.common.collect.Iterables;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.ui.AuthorizationActivity;

/**
 * An order that needs an authorization step gets the event of its step, chosen as for a payment
 * the SDK creates, and the authorization screen opens with it.
 */
public final class ThreeDsAuthorizer implements PaymentAuthorizer {

    private final PackageManager packageManager;

    public ThreeDsAuthorizer(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    @Override
    public void authorize(Context context, OrderPaymentResult orderPaymentResult) {
        AuthorizationEventResolver eventResolver = new AuthorizationEventResolver(new BrowserIntentResolver(packageManager));
        AuthorizationResolver resolver = Iterables.find(eventResolver.resolvers,
                new AuthorizationEventResolver.ResultMatcher(eventResolver, orderPaymentResult), eventResolver.defaultResolver);
        AuthorizationEventFactory eventFactory = resolver.resolve(orderPaymentResult).get();
        AuthorizationActivity.startAuthorization(context, false, eventFactory.createEvent(orderPaymentResult));
    }
}
