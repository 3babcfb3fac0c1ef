package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;

/**
 * Information about selected payment method
 */
@RuntimeTypeMarker
public class PresentSelectedPaymentMethodEvent {
}
