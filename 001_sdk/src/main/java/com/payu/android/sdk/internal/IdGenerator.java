/*
 * Hands out view ids from one process-wide counter, created lazily under a lock, cycling through 1
 * to 1048575.
 */
package com.payu.android.sdk.internal;

import java.util.concurrent.atomic.AtomicInteger;

public final class IdGenerator {

    private static IdGenerator instance;
    private AtomicInteger counter = new AtomicInteger(1);

    private IdGenerator(int start) {
    }

    public static synchronized IdGenerator getInstance() {
        if (instance == null) {
            instance = new IdGenerator(1);
        }
        return instance;
    }

    public final int nextId() {
        int result;
        int maxValue = 1048575;
        int newValue;
        // The compare-and-set retry gives concurrent callers distinct values; a counter at 1048575
        // returns 1048575 and stores 1, so the next call returns 1.
        do {
            result = counter.get();
            newValue = result + 1;
            // Wrap back to 1 once the counter passes the maximum
            if (newValue > maxValue) {
                newValue = 1;
            }
        } while (!counter.compareAndSet(result, newValue));
        return result;
    }
}
