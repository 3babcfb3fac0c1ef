package com.payu.android.sdk.payment.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;

/**
 * Information about unselected payment method
 */
@RuntimeTypeMarker
public class AbsentSelectedPaymentMethodEvent {
}
