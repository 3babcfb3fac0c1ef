/*
 * Chain of responsibility for order handling. handle passes the order along the next links until
 * one handler's tryHandle returns a response.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

abstract class ChainedTokenHandler {

    protected ChainedTokenHandler next;

    public final PaymentResponse handle(OrderDetails context) {
        Optional<PaymentResponse> response;
        ChainedTokenHandler item = this;
        // ask each handler in the chain until one gives a response
        while (!(response = item.tryHandle(context)).isPresent() && item.next != null) {
            item = item.next;
        }
        return response.get();
    }

    /**
     * Returns this handler, not next. So calling setNext again on the result replaces this
     * handler's successor.
     */
    public final ChainedTokenHandler setNext(ChainedTokenHandler next) {
        this.next = next;
        return this;
    }

    protected abstract Optional<PaymentResponse> tryHandle(OrderDetails context);
}
