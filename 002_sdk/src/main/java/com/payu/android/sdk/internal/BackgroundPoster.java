/*
 * Runnable that drains its own queue of pending posts on whatever thread runs it, handing each one
 * to the event bus for delivery. It keeps looping while posts keep arriving within a second of
 * each other, and stops once the queue stays empty. The executorRunning flag is cleared on every
 * way out of run, including interruption.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;

/**
 * Posts events in background.
 */
public final class BackgroundPoster implements Runnable {

    public final PendingPostQueue pendingQueue;
    public final EventBus eventBus;

    public volatile boolean executorRunning;

    public BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        pendingQueue = new PendingPostQueue();
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // Blocks up to 1000 ms for a new post; null means nothing arrived in that
                    // window.
                    PendingPost pendingPost = pendingQueue.pollWithTimeout(1000);
                    if (pendingPost == null) {
                        // A post may slip in between the timed poll and this point, so the queue
                        // is checked once more under this poster's lock before executorRunning is
                        // set to false.
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = pendingQueue.poll();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException e) {
                new StringBuilder().append(Thread.currentThread().getName()).append(" was interruppted");
            }
        } finally {
            executorRunning = false;
        }
    }
}
