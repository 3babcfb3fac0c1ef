package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.Order;

/**
 * Is responsible for paying with a PaymentToken object and completing an Order.
 */
public interface PaymentExecutor {

    /**
     * Pays with a PaymentToken and completes the Order.
     *
     * @param order The order to be completed.
     * @throws PaymentErrorEvent if the payment request fails
     */
    void execute(Order order) throws PaymentErrorEvent;

}
