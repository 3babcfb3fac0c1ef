/*
 * Runs an order payment result through handlers in a fixed priority order: primary, redirect to an
 * installed app, secondary, and finally the fallback.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.List;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

public final class PaymentResponseChain {
    private FallbackResponseHandler fallbackHandler = new FallbackResponseHandler();

    private List<ResponseHandler> handlers;

    public PaymentResponseChain(ActivityResolver activityResolver) {
        handlers = Lists.newArrayList(new ResponseHandler[]{
                new PrimaryResponseHandler(),
                new RedirectHandler(activityResolver),
                new SecondaryResponseHandler(),
                fallbackHandler});
    }

    public final PaymentResponse handle(final OrderPaymentResult result) {
        // The winning handler is called twice, once to test and once to produce the response. If
        // none matches, find returns fallbackHandler, and its result is unwrapped with get.
        return Iterables.find(handlers, new Predicate<ResponseHandler>() {
            public final boolean apply(ResponseHandler o) {
                return ((ResponseHandler)o).handle(result).isPresent();
            }
        }, fallbackHandler).handle(result).get();
    }

}
