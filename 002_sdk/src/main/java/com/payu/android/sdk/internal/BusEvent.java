package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;

/**
 * Pairs an event with the bus it belongs to.
 */
public final class BusEvent {
    public final EventBus eventBus;
    public final Object event;

    /**
     * Keeps both references as given, without null checks.
     */
    public BusEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}
