package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

/**
 * Internal counterpart of SelectedPaymentMethodResultEvent: the selected payment method as the
 * SDK shows it, or null when none is selected.
 */
public class SelectedPaymentMethodInternalResultEvent {
    public final PaymentMethodViewModel paymentMethodViewModel;

    public SelectedPaymentMethodInternalResultEvent(PaymentMethodViewModel paymentMethodViewModel) {
        this.paymentMethodViewModel = paymentMethodViewModel;
    }
}
