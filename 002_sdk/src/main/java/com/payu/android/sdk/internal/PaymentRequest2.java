package com.payu.android.sdk.internal;

public final class PaymentRequest2 {
    public Authorization authorization;
    public String requestId;

    public static final class Builder {
        public PaymentRequest2 request = new PaymentRequest2();
    }
}
