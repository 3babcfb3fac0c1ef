/*
 * Posts events to an EventBus, and holds public events back until a subscriber for their class is
 * registered. postOneTime first forwards any internal event the object generates, then either
 * posts the event directly or queues it. processEventQueue must be called after subscribers
 * register, to flush the queued events that now have one. The queue is static, so every instance
 * shares it.
 */
package com.payu.android.sdk.internal.event;

import com.google.common.collect.Lists;
import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class OneTimeEventPoster {

    /**
     * A copy-on-write list lets postOneTime add events while processEventQueue iterates over a
     * snapshot.
     */
    private static final List<Object> sEventQueue = Lists.newCopyOnWriteArrayList();
    private EventBus mEventBus;

    public OneTimeEventPoster(final EventBus eventBus) {
        mEventBus = eventBus;
    }

    public void postOneTime(@NotNull final Object event) {
        trySendingInternalEventForPublicEvent(event);

        boolean hasSubscriber = mEventBus.hasSubscriberForEvent(event.getClass());

        if (hasSubscriber) {
            mEventBus.post(event); // post directly when a subscriber is present
        } else if (isPublic(event)) {
            // Events without the RuntimeTypeMarker annotation are dropped when nobody subscribes
            // to their class.
            sEventQueue.add(event); // only public events are queued until a subscriber appears
        }

    }

    public void processEventQueue() {
        synchronized (sEventQueue) {
            List<Object> processedEvents = Lists.newArrayList();
            // Events whose class still has no subscriber stay queued for a later call.
            for (final Object event : sEventQueue) {
                boolean hasSubscriber = mEventBus.hasSubscriberForEvent(event.getClass());

                if (hasSubscriber) {
                    processedEvents.add(event);
                    mEventBus.post(event);
                }
            }
            // Removal happens after the loop, so the list is not changed during iteration.
            sEventQueue.removeAll(processedEvents); // cleanup already sent events
        }
    }

    private boolean isPublic(Object event) {
        return event.getClass().isAnnotationPresent(RuntimeTypeMarker.class);
    }

    private void trySendingInternalEventForPublicEvent(@NotNull final Object eventObject) {
        // Events implementing InternalEventGenerator get their companion event posted straight
        // away, whether or not the public event itself is delivered or queued. A null companion is
        // skipped.
        if (eventObject instanceof InternalEventGenerator) {
            final Object internalEvent = ((InternalEventGenerator) eventObject).getInternalEvent();
            if (internalEvent != null) {
                mEventBus.post(internalEvent);
            }
        }
    }

    public interface InternalEventGenerator {

        Object getInternalEvent();
    }
}
