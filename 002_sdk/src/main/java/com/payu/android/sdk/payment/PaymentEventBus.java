/*
 * Exposes register and unregister on the EventBus from EventBusInstanceProvider, paired with a
 * OneTimeEventPoster. Each registration is followed by processing the poster's queue, so events
 * held there can reach the new subscriber.
 */
package com.payu.android.sdk.payment;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;

public class PaymentEventBus {

    private final EventBus eventBus;

    private final OneTimeEventPoster oneTimeEventPoster;

    public PaymentEventBus() {
        this(new EventBusInstanceProvider(), new OneTimeEventPoster(new EventBusInstanceProvider().getInstance()));
    }

    /**
     * Takes its collaborators directly, so a provider and a poster can be injected.
     */
    PaymentEventBus(EventBusInstanceProvider eventBusInstanceProvider, OneTimeEventPoster oneTimeEventPoster) {
        this.eventBus = eventBusInstanceProvider.getInstance();
        this.oneTimeEventPoster = oneTimeEventPoster;
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
        oneTimeEventPoster.processEventQueue();
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }

}
