/*
 * Holds one event together with the subscription that should receive it, plus a next link that
 * PendingPostQueue uses to chain posts. Instances are recycled through a static pool shared by all
 * threads. obtainPendingPost reuses the most recently released instance when one exists, and
 * releasePendingPost wipes a post and returns it to the pool. A post must not be released while it
 * still sits in a queue, because release clears its next link.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for event to execution
 */
public final class PendingPost {

    private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();
    public Object event;
    public Subscription subscription;
    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    public static PendingPost obtainPendingPost(Subscription subscription, Object event) {
        synchronized (pendingPostPool) {
            int size = pendingPostPool.size();
            if (size > 0) {
                // Taking from the end of the list avoids shifting the remaining elements.
                PendingPost pendingPost = pendingPostPool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    public static void releasePendingPost(PendingPost pendingPost) {
        // References are cleared before pooling, so a pooled post keeps no event or subscriber
        // reachable.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pendingPostPool) {
            // Don't let the pending event queue grow too big:
            if (pendingPostPool.size() < 10000) {
                // Once 10000 posts are pooled, further released posts are not kept.
                pendingPostPool.add(pendingPost);
            }
        }
    }
}
