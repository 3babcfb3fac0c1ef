package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;

import java.util.List;

public final class EventDispatcher {

    /**
     * Static, so the events kept here outlive any dispatcher instance and are shared by all of
     * them.
     */
    public static final List<Object> deferredEvents = Lists.newCopyOnWriteArrayList();

    public EventBus eventBus;

    public EventDispatcher(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void post(Object event) {
        // The internal event is posted first, whether or not the outer event finds a subscriber.
        if (event instanceof InternalEventSource) {
            InternalEventSource internalEventSource = (InternalEventSource) event;
            final Object internalEvent = internalEventSource.getInternalEvent();
            if (internalEvent != null) {
                eventBus.post(internalEvent);
            }
        }

        // Without a subscriber, only classes annotated with SdkEvent are kept for later. Any other
        // event is dropped.
        if (eventBus.hasSubscriberForEvent(event.getClass())) {
            eventBus.post(event);
        } else if (event.getClass().isAnnotationPresent(SdkEvent.class)) {
            //in case event is not yet registered, we store it
            deferredEvents.add(event);
        }
    }

    public interface InternalEventSource {
        Object getInternalEvent();
    }

}
