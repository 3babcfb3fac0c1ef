package com.payu.android.sdk.internal;

/**
 * Removes a payment method for good, once its undo time is over.
 */
public interface PaymentMethodListener {
    void onRemove(PaymentToken item);
}
