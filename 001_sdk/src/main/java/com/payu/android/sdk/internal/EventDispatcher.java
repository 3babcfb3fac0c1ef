package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;

public final class EventDispatcher {

    public EventBus eventBus;

    public EventDispatcher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void post(Object event) {
        // Public events without a subscriber join OneTimeEventPoster's queue, the one that
        // PaymentEventBus.register delivers.
        new OneTimeEventPoster(eventBus).postOneTime(event);
    }

}
