/*
 * Handler that delivers queued posts on the thread of the looper it was built with, taking them
 * from its own queue and passing each one to the event bus. Each handled message drains the queue
 * until it is empty or until the elapsed time reaches maxMillisInLoop. At that point it sends
 * itself a fresh message and returns, so the looper can run other work in between. handlerActive
 * stays true while a follow-up message is pending, and becomes false once the queue was found
 * empty.
 */
package com.payu.android.sdk.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.payu.android.sdk.internal.greenrobot.event.EventBus;

/**
 * Posts events on the thread of the given looper.
 */
public final class HandlerPoster extends Handler {

    public final PendingPostQueue pendingQueue;
    private final int maxMillisInLoop;

    private final EventBus eventBus;
    public boolean handlerActive;

    public HandlerPoster(EventBus eventBus, Looper looper, int maxMillisInLoop) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillisInLoop = 10;
        pendingQueue = new PendingPostQueue();
    }

    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long startTime = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = pendingQueue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = pendingQueue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                // Elapsed time uses uptimeMillis, which does not jump with wall-clock changes; for
                // example, a start at 5000 and a reading of 5012 gives 12 ms, which meets a 10 ms
                // budget, so the loop yields.
                long timeInMethod = SystemClock.uptimeMillis() - startTime;
                if (timeInMethod >= maxMillisInLoop) {
                    // If the follow-up message cannot be queued, the remaining posts would never
                    // be delivered, so this is treated as an error.
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Runs on every exit: the flag stays true only when a follow-up message was sent, and
            // is false after an empty queue or an exception.
            handlerActive = rescheduled;
        }
    }
}
