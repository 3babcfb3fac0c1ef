/*
 * Singly linked chain of steps, where each step may answer an order.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

abstract class TokenHandlerChain {
    protected TokenHandlerChain next;

    /**
     * Walks from this step along next until a step answers or the last step is reached. If no step
     * answers, get() on the absent result throws IllegalStateException.
     */
    public final RedirectResponse resolve(OrderDetails request) {
        Optional<RedirectResponse> responseOptional;
        for (TokenHandlerChain element = this;
             !(responseOptional = element.resolveStep(request)).isPresent() && element.next != null;
             element = element.next) {
        }
        return responseOptional.get();
    }

    protected abstract Optional<RedirectResponse> resolveStep(OrderDetails request);

    /**
     * Returns this rather than next, so chains are built from the inside out by nesting calls.
     */
    public final TokenHandlerChain setNext(TokenHandlerChain next) {
        this.next = next;
        return this;
    }
}
