/*
 * Error event for a failed configuration fetch; the no-argument constructor, used by
 * AndroidPayConfigurationRequest, fixes the type to NETWORK_ERROR, while the other constructor
 * takes any ErrorType.
 */
package com.payu.android.sdk.androidpay.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

@RuntimeTypeMarker
public class AndroidPayConfigurationRequestFailureEvent extends ErrorEvent {
    public AndroidPayConfigurationRequestFailureEvent() {
        super(ErrorType.NETWORK_ERROR);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AndroidPayConfigurationRequestFailureEvent(ErrorType errorType) {
        super(errorType);
    }
}
