/*
 * Wraps an OpenPayuOrder in a final field that only the constructor sets. Its RuntimeTypeMarker
 * annotation is what PublicEventFilter.isPermittedToReceiveEvent tests a given class for.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.payment.model.OpenPayuOrder;

@RuntimeTypeMarker
public class OpenPayuOrderSuccessEvent {
    private final OpenPayuOrder mOpenPayuOrder;

    public OpenPayuOrderSuccessEvent(OpenPayuOrder openPayuOrder) {
        mOpenPayuOrder = openPayuOrder;
    }

    public OpenPayuOrder getOpenPayuOrder() {
        return mOpenPayuOrder;
    }

}
