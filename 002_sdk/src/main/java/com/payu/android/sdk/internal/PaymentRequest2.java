/*
 * Payment request pairing an order id with its encrypted authorization; the Builder only exposes a
 * new instance to fill in.
 */
package com.payu.android.sdk.internal;

public final class PaymentRequest2 {
    public Authorization authorization;
    public String orderId;

    public static final class Builder {
        public PaymentRequest2 instance = new PaymentRequest2();
    }
}
