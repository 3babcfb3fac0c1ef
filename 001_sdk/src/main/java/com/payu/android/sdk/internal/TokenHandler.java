package com.payu.android.sdk.internal;

/**
 * Mock answer to a new order of one pay-method type.
 */
public interface TokenHandler {
    RedirectResponse handle(OrderDetails request);
}
