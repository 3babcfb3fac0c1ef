package com.payu.android.sdk.internal;

/**
 * The SDK's event bus under the name the screens use, with their extra spelling. Its one instance
 * is shared by every accessor (EventBusProvider, EventBusInstanceProvider).
 */
public class EventBus extends com.payu.android.sdk.internal.greenrobot.event.EventBus {

    EventBus() {
    }

    /**
     * Marks a sticky event of this class as handled, so it is not delivered again.
     */
    public void track(Class<?> eventType) {
        removeStickyEvent(eventType);
    }
}
