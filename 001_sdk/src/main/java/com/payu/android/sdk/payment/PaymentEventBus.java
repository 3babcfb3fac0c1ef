/*
 * Lets external listeners subscribe to SDK events. On each registration it delivers the events
 * queued in EventDispatcher.pendingEvents that now have a subscriber. Registering and
 * unregistering go to the bus from EventBusProvider, while the subscriber check and the posting go
 * through the dispatcher's bus.
 */
package com.payu.android.sdk.payment;

import com.payu.android.sdk.internal.CollectionFactory;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.SdkEventBus;

import java.util.List;

/**
 * Event bus on which external components register for sdk events.
 */
public class PaymentEventBus {

    private final SdkEventBus eventBus;
    private final EventDispatcher registry;

    public PaymentEventBus() {
        this(new EventBusProvider(), new EventDispatcher(new EventBusProvider().getEventBus()));
    }

    PaymentEventBus(EventBusProvider eventBusProvider, EventDispatcher registry) {
        this.eventBus = EventBusProvider.getEventBus();
        this.registry = registry;
    }

    public void register(Object listener) {
        this.eventBus.register(listener, false, 0);
        // deliver pending events that now have a subscriber
        synchronized (EventDispatcher.pendingEvents) {
            List delivered = CollectionFactory.newList();
            // Other code that locks pendingEvents waits while this scan runs. Delivered events are
            // collected and removed after the loop, because removing them inside the for-each
            // could break the iteration. Events that still have no subscriber stay queued for a
            // later register.
            for (Object event : EventDispatcher.pendingEvents) {
                if (this.registry.eventBus.hasSubscriberForEvent(event.getClass())) {
                    delivered.add(event);
                    this.registry.eventBus.post(event);
                }
            }
            EventDispatcher.pendingEvents.removeAll(delivered);
        }
    }

    public void unregister(Object listener) {
        this.eventBus.unregister(listener);
    }
}
