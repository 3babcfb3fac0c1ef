package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;

/**
 * Selected payment method error
 */
@Deprecated
@RuntimeTypeMarker
public class SelectedPaymentMethodErrorEvent extends ErrorEvent {
}
