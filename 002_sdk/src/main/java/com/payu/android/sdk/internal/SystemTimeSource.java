/*
 * Singleton TimeSource that returns wall-clock milliseconds since the epoch. The private
 * constructor makes getInstance the only way to get it.
 */
package com.payu.android.sdk.internal;

public final class SystemTimeSource implements TimeSource {
    private static final SystemTimeSource instance = new SystemTimeSource();

    private SystemTimeSource() {
    }

    public static final SystemTimeSource getInstance() {
        return instance;
    }

    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
