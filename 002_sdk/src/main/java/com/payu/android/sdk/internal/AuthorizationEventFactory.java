/*
 * Base type for factories that turn an order payment result into an authorization event; resolvers
 * choose which subclass applies.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public abstract class AuthorizationEventFactory {

    public abstract AuthorizationEvent createEvent(OrderPaymentResult result);

}
