/*
 * Both static accessors and the instance accessor return one bus. It is created on first access,
 * when the nested holder class is initialised.
 */
package com.payu.android.sdk.internal;

/**
 * Hands out the SDK's single event bus.
 */
public class EventBusProvider {

    private static final class Holder {
        static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getEventBus() {
        return Holder.INSTANCE;
    }

    public static EventBus getInstance() {
        return Holder.INSTANCE;
    }

    public EventBus get() {
        return Holder.INSTANCE;
    }
}
