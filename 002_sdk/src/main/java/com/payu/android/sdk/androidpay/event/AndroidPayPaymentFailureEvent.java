/*
 * Error event for a failed payment call; AndroidPayPaymentRequest uses the no-argument
 * constructor, which sets NETWORK_ERROR, and the other constructor takes any ErrorType.
 */
package com.payu.android.sdk.androidpay.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

@RuntimeTypeMarker
public class AndroidPayPaymentFailureEvent extends ErrorEvent {
    public AndroidPayPaymentFailureEvent() {
        super(ErrorType.NETWORK_ERROR);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AndroidPayPaymentFailureEvent(ErrorType errorType) {
        super(errorType);
    }
}
