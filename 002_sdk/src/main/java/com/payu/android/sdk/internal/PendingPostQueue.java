/*
 * Thread-safe FIFO of pending posts, linked through each post's next field, with every method
 * locked on the queue itself. enqueue wakes any thread blocked in pollWithTimeout, while poll
 * returns null instead of blocking when the queue is empty.
 */
package com.payu.android.sdk.internal;

public final class PendingPostQueue {

    private PendingPost head;
    private PendingPost tail;

    PendingPostQueue() {
    }

    public synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // Head and tail are either both null or both set; a head without a tail breaks that rule
        // and is rejected.
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            tail = pendingPost;
            head = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            // When the last post is taken, tail is cleared too, so the next enqueue starts a fresh
            // list.
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    synchronized PendingPost pollWithTimeout(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits at most maxMillisToWait, and may still return null.
            wait(maxMillisToWait);
        }
        // Polls once after waking, so a timeout or an early wake-up with nothing queued yields
        // null.
        return poll();
    }
}
