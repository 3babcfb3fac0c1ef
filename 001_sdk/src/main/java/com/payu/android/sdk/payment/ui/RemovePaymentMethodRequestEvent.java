package com.payu.android.sdk.payment.ui;

import com.payu.android.sdk.internal.PaymentToken;

/**
 * The user confirmed the removal of a payment method.
 */
public final class RemovePaymentMethodRequestEvent {
    private final PaymentToken paymentMethod;

    public RemovePaymentMethodRequestEvent(PaymentToken paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentToken getPaymentMethod() {
        return paymentMethod;
    }
}
