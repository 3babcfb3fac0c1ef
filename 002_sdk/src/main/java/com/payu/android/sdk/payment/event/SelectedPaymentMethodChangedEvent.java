package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;

/**
 * {@code SelectedPaymentMethodChangedEvent} informs, that payment method has been chosen in "select
 * payment method" screen by user
 */

@Deprecated
@RuntimeTypeMarker
public class SelectedPaymentMethodChangedEvent {
}
