package com.payu.android.sdk.internal;

/**
 * Gives the continue URL an order is created with: where the payment page sends the buyer back,
 * which the web authorization watches for.
 */
public interface ContinueUrlProvider {

    String getContinueUrl();
}
