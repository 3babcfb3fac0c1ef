/*
 * Describes one event-handling method: the reflected Method, the thread mode it runs in and the
 * event type it accepts. Two instances are equal when their declaring class, method name and event
 * type match. This is checked through a lazily built text key, and the thread mode takes no part
 * in equality.
 */
package com.payu.android.sdk.internal;

import java.lang.reflect.Method;

/**
 * Used internally by EventBus.
 */
public final class SubscriberMethod {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    /** Cached key compared by equals */
    String methodString;

    SubscriberMethod(final Method method, final ThreadMode threadMode, final Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof SubscriberMethod) {
            // Both sides build their key before comparing, since either may not have been compared
            // yet.
            ensureMethodString();
            final SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.ensureMethodString();
            return methodString.equals(otherSubscriberMethod.methodString);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }

    /**
     * Builds the key once, under this object's lock; for example, a handler onEvent declared in
     * a.B and taking java.lang.String yields a.B#onEvent(java.lang.String.
     */
    private synchronized void ensureMethodString() {
        if (methodString == null) {
            final StringBuilder methodStringBuilder = new StringBuilder(64);
            methodStringBuilder.append(method.getDeclaringClass().getName());
            methodStringBuilder.append('#').append(method.getName());
            methodStringBuilder.append('(').append(eventType.getName());
            methodString = methodStringBuilder.toString();
        }
    }
}
