/*
 * Routes posted events to subscriber handler methods found by reflection. register and unregister
 * keep two maps under the bus's lock: event type to priority-ordered subscriptions, and subscriber
 * to its event types. post drains a per-thread queue, expands each event's class into its
 * supertypes and hands every matching subscription to postToSubscription. That method either runs
 * the handler on the calling thread or wraps it in a PendingPost for the main-looper, background
 * or async poster, which later call back invokeSubscriber(PendingPost). Sticky events are kept per
 * class and replayed on register when asked.
 */
package com.payu.android.sdk.internal.greenrobot.event;

import android.os.Looper;

import com.payu.android.sdk.internal.BackgroundPoster;
import com.payu.android.sdk.internal.EventBusException;
import com.payu.android.sdk.internal.HandlerPoster;
import com.payu.android.sdk.internal.PendingPost;
import com.payu.android.sdk.internal.QueuePoster;
import com.payu.android.sdk.internal.SubscriberMethod;
import com.payu.android.sdk.internal.SubscriberMethodFinder;
import com.payu.android.sdk.internal.Subscription;
import com.payu.android.sdk.internal.event.PublicEventFilter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Delivers posted events to the public onPaymentProcessEvent[MainThread|BackgroundThread|Async]
 * methods of registered subscribers, on the thread the method's suffix names. An event reaches the
 * handlers of its class, superclasses and interfaces; higher priorities are served first. Events
 * of classes without RuntimeTypeMarker are not delivered to subscribers outside the SDK.
 */
public class EventBus {

    public static final String TAG = "Event";

    /** Event class to itself, its superclasses and all their interfaces. */
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<Class<?>, List<Class<?>>>();

    // Subscription.hashCode needs a key built by equals, so subscriptions live only in lists.
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /**
     * Lets unregister find a subscriber's lists without scanning every type; a type is listed once
     * per handler method, so two handlers of one type add it twice.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<Object, List<Class<?>>>();
    /**
     * Concurrent because postSticky and removeStickyEvent run without the bus's lock; keyed by
     * exact class, so a newer event of a class replaces the older one.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * Each thread gets its own queue and flags, so a post never joins another thread's drain loop.
     */
    private final ThreadLocal<PostingThreadState> currentPostingThreadState = new ThreadLocal<PostingThreadState>() {
        @Override
        protected PostingThreadState initialValue() {
            return new PostingThreadState();
        }
    };

    /**
     * Takes MainThread deliveries queued from other threads; enqueueOnMainThread feeds it.
     */
    private final HandlerPoster mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper(), 10);
    private final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
    private final QueuePoster asyncPoster = new QueuePoster(this);
    /**
     * Shared by the background and async posters; a cached pool creates threads on demand.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();
    private final SubscriberMethodFinder subscriberMethodFinder = new SubscriberMethodFinder(null);
    /**
     * Consulted for every delivery, sticky replays included, before any thread mode is chosen.
     */
    private final PublicEventFilter publicEventFilter = new PublicEventFilter();

    /**
     * No sticky replay, priority 0.
     */
    public void register(Object subscriber) {
        register(subscriber, false, 0);
    }

    /**
     * Subscribes every handler method of the subscriber. With sticky set, the last sticky event of
     * each handled type is delivered at once. Throws EventBusException when the subscriber has no
     * handler method.
     */
    public synchronized void register(Object subscriber, boolean sticky, int priority) {
        // Synchronized so these map changes cannot interleave with unregister or the map reads in
        // post; if subscribe throws for a later method, the methods handled before it stay
        // subscribed.
        List<SubscriberMethod> subscriberMethods = subscriberMethodFinder.findSubscriberMethods(subscriber.getClass());
        for (SubscriberMethod subscriberMethod : subscriberMethods) {
            subscribe(subscriber, subscriberMethod, sticky, priority);
        }
    }

    /**
     * Inserts one subscription in priority order and records its type for unregister; the caller
     * holds the bus's lock.
     */
    private void subscribe(Object subscriber, SubscriberMethod subscriberMethod, boolean sticky, int priority) {
        Class<?> eventType = subscriberMethod.eventType;
        // A public handler of a non-public class (an anonymous subscriber) is called as Android's
        // runtime calls it; the JVM checks the class's access too.
        subscriberMethod.method.setAccessible(true);
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod, priority);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<Subscription>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else if (subscriptions.contains(newSubscription)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered to event " + eventType);
        }
        // Placed after the subscriptions of equal or higher priority.
        int position = 0;
        // Example: list priorities [5, 0, 0]; a new priority 0 passes all three and lands at index
        // 3, a new priority 3 stops at index 1, so equal priorities keep registration order.
        while (position < subscriptions.size() && subscriptions.get(position).priority >= priority) {
            position++;
        }
        subscriptions.add(position, newSubscription);

        List<Class<?>> subscribedEvents = typesBySubscriber.get(subscriber);
        if (subscribedEvents == null) {
            subscribedEvents = new ArrayList<Class<?>>();
            typesBySubscriber.put(subscriber, subscribedEvents);
        }
        subscribedEvents.add(eventType);

        if (sticky) {
            for (Map.Entry<Class<?>, Object> entry : stickyEvents.entrySet()) {
                // The stored event's class must be the handled type or a subtype: a handler of
                // Object gets every sticky event, a handler of a subclass gets none of its
                // superclass's.
                if (eventType.isAssignableFrom(entry.getKey())) {
                    // register can run on any thread, so the check is made here; a MainThread
                    // handler registered off the main looper gets the replay through the main
                    // poster.
                    postToSubscription(newSubscription, entry.getValue(), Looper.getMainLooper() == Looper.myLooper());
                }
            }
        }
    }

    /**
     * Matches subscribers by identity; a subscriber never registered, or already unregistered,
     * returns at once.
     */
    public synchronized void unregister(Object subscriber) {
        List<Class<?>> subscribedTypes = typesBySubscriber.remove(subscriber);
        if (subscribedTypes == null) {
            return;
        }
        for (Class<?> eventType : subscribedTypes) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
            if (subscriptions != null) {
                // Removing during iteration is allowed because the copy-on-write iterator walks a
                // snapshot.
                for (Subscription subscription : subscriptions) {
                    if (subscription.subscriber == subscriber) {
                        // Deliveries already queued for it are skipped.
                        subscription.active = false;
                        subscriptions.remove(subscription);
                    }
                }
            }
        }
    }

    public void post(Object event) {
        PostingThreadState postingState = currentPostingThreadState.get();
        List<Object> eventQueue = postingState.eventQueue;
        eventQueue.add(event);
        // A post from inside a handler is queued and sent after the current event.
        if (!postingState.isPosting) {
            // Computed once for the whole drain, including events that handlers queue meanwhile.
            postingState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            postingState.isPosting = true;
            try {
                while (!eventQueue.isEmpty()) {
                    // remove(0) keeps first-in, first-out order.
                    postSingleEvent(eventQueue.remove(0), postingState.isMainThread);
                }
            } finally {
                // Reset even when a handler throws; events still queued then stay in eventQueue
                // and go out with this thread's next post.
                postingState.isPosting = false;
                postingState.isMainThread = false;
            }
        }
    }

    /**
     * Keeps the event as the last of its class, for subscribers registering with sticky set, then
     * posts it.
     */
    public void postSticky(Object event) {
        // Stored before posting, so it stays available to later sticky registrations even when no
        // handler takes it now.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> T removeStickyEvent(Class<T> eventType) {
        // Null when no event of exactly that class is stored; a subclass event stored under its
        // own class is not removed.
        return eventType.cast(stickyEvents.remove(eventType));
    }

    /**
     * Also counts subscriptions of superclasses and interfaces; the public event filter is not
     * applied, so a matching subscriber may still not receive the event.
     */
    public boolean hasSubscriberForEvent(Class<?> eventClass) {
        for (Class<?> eventType : lookupAllEventTypes(eventClass)) {
            List<Subscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByEventType.get(eventType);
            }
            if (subscriptions != null && !subscriptions.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Order follows the type list: for B extending A, B's subscribers first, then those of B's
     * interfaces, then A's, then Object's; priority orders only within one type.
     */
    private void postSingleEvent(Object event, boolean isMainThread) {
        for (Class<?> eventType : lookupAllEventTypes(event.getClass())) {
            List<Subscription> subscriptions;
            synchronized (this) {
                subscriptions = subscriptionsByEventType.get(eventType);
            }
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    postToSubscription(subscription, event, isMainThread);
                }
            }
        }
    }

    private void postToSubscription(Subscription subscription, Object event, boolean isMainThread) {
        // A refused subscriber is skipped silently; the other subscriptions still get the event.
        if (!publicEventFilter.isPermittedToReceiveEvent(subscription.subscriber, event.getClass())) {
            return;
        }
        switch (subscription.subscriberMethod.threadMode) {
            // Runs on the posting thread before post returns.
            case PostThread:
                invokeSubscriber(subscription, event);
                break;
            case MainThread:
                // Direct call only when already on the main looper; otherwise queued for it.
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    enqueueOnMainThread(PendingPost.obtainPendingPost(subscription, event));
                }
                break;
            case BackgroundThread:
                // Queued only when posted from the main looper; from any other thread the handler
                // runs directly on it.
                if (isMainThread) {
                    enqueueInBackground(PendingPost.obtainPendingPost(subscription, event));
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case Async:
                // Always queued, and each delivery submits the async poster to the executor once.
                asyncPoster.pendingQueue.enqueue(PendingPost.obtainPendingPost(subscription, event));
                executorService.execute(asyncPoster);
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.subscriberMethod.threadMode);
        }
    }

    private void enqueueOnMainThread(PendingPost pendingPost) {
        // handlerActive is checked and set under the poster's monitor, so concurrent enqueues send
        // no second message while it is set; a failed send throws with the post already queued.
        synchronized (mainThreadPoster) {
            mainThreadPoster.pendingQueue.enqueue(pendingPost);
            if (!mainThreadPoster.handlerActive) {
                mainThreadPoster.handlerActive = true;
                if (!mainThreadPoster.sendMessage(mainThreadPoster.obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    private void enqueueInBackground(PendingPost pendingPost) {
        synchronized (backgroundPoster) {
            backgroundPoster.pendingQueue.enqueue(pendingPost);
            // Same role for the background poster: it is submitted only when not already marked
            // running.
            if (!backgroundPoster.executorRunning) {
                backgroundPoster.executorRunning = true;
                executorService.execute(backgroundPoster);
            }
        }
    }

    /**
     * Runs a queued delivery on the poster's thread; skipped when the subscriber has unregistered
     * meanwhile.
     */
    public void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // Event and subscription are copied to locals first because the PendingPost goes back to
        // its pool before the handler runs.
        PendingPost.releasePendingPost(pendingPost);
        // unregister clears active, so a delivery queued before unregistering is dropped.
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    private void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // The handler's own exception becomes the cause, and it propagates to post's caller or
            // to the poster's thread.
            throw new EventBusException("Invoking subscriber failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /**
     * Walks from the class up to Object, adding each class then its interfaces, once per class.
     * Example: B extends A implements I, with A having no interfaces, gives [B, I, A, Object].
     */
    private static List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<Class<?>>();
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            // Keeps an interface reached twice, through a class and through another interface,
            // from being listed or expanded again; superinterfaces follow right after their child.
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }

    /**
     * Used by one thread only, so its fields need no locking.
     */
    private static final class PostingThreadState {
        final List<Object> eventQueue = new ArrayList<Object>();
        boolean isPosting;
        boolean isMainThread;
    }
}
