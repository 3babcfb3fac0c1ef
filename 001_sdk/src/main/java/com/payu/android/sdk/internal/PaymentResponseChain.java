package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.List;

public final class PaymentResponseChain {
    private FallbackResponseHandler fallbackHandler = new FallbackResponseHandler();

    private List<ResponseHandler> handlers;

    public PaymentResponseChain(ActivityResolver activityResolver) {
        // Order matters because the first handler that yields a response wins. The fallback must
        // stay last.
        handlers = CollectionFactory.listOf(new ResponseHandler[]{
                new PrimaryResponseHandler(),
                new RedirectHandler(activityResolver),
                new SecondaryResponseHandler(),
                fallbackHandler});
    }

    public final PaymentResponse handle(final OrderPaymentResult result) {
        // A matching handler's handle runs twice, once in the test and again for the result. get()
        // relies on the fallback always producing a response.
        return CollectionUtils.find(handlers, new Condition<ResponseHandler>() {
            public final boolean apply(Object o) {
                return ((ResponseHandler)o).handle(result).isPresent();
            }
        }, fallbackHandler).handle(result).get();
    }

}
