/*
 * Public event that reports a failed order with its RequestStatusCode. The RuntimeTypeMarker
 * annotation makes OneTimeEventPoster queue it until a subscriber exists.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.payment.model.RequestStatusCode;

@RuntimeTypeMarker
public class OpenPayuOrderErrorEvent {

    private final RequestStatusCode mRequestStatusCode;

    public OpenPayuOrderErrorEvent(final RequestStatusCode requestStatusCode) {
        mRequestStatusCode = requestStatusCode;
    }

    public RequestStatusCode getRequestStatusCode() {
        return mRequestStatusCode;
    }
}
