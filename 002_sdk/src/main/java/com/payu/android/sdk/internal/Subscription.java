/*
 * Binds one subscriber object to one of its handler methods with a delivery priority. Equality
 * uses the identity of the subscriber, not its equals, together with SubscriberMethod equality.
 */
package com.payu.android.sdk.internal;

/**
 * Used only internally
 */
public final class Subscription {

    public final Object subscriber;
    public final SubscriberMethod subscriberMethod;
    public final int priority;

    /**
     * Starts true; volatile so that a change made on one thread is seen by the threads delivering
     * events.
     */
    public volatile boolean active;

    public Subscription(Object subscriber, SubscriberMethod subscriberMethod, int priority) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.priority = priority;
        active = true;
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof Subscription) {
            final Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber
                    && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Reads methodString directly, and that field is set only after SubscriberMethod.equals
        // has run on that method.
        return subscriber.hashCode() + subscriberMethod.methodString.hashCode();
    }
}
