/*
 * Runnable that delivers exactly one queued post to the event bus per run, so it must be run once
 * for every post placed in its queue.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;

/**
 * Delivers one queued event each time it is run.
 */
public final class QueuePoster implements Runnable {

    public final PendingPostQueue pendingQueue;
    public final EventBus eventBus;

    public QueuePoster(EventBus eventBus) {
        this.eventBus = eventBus;
        pendingQueue = new PendingPostQueue();
    }

    @Override
    public void run() {
        // Running with an empty queue counts as a mismatch between runs and posts, and throws.
        final PendingPost pendingPost = pendingQueue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }
}
