package com.payu.android.sdk.internal.util;

import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;

/**
 * Hands out the SDK's single event bus, the one EventBusProvider holds.
 */
public class EventBusInstanceProvider {

    public EventBus getInstance() {
        return EventBusProvider.getEventBus();
    }
}
