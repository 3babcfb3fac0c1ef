package com.payu.android.sdk.internal;

/**
 * A range of API levels from a lower bound (included) to an upper bound (excluded), so that
 * of(11, 21) and of(21) do not overlap.
 */
public final class VersionRange {
    private final int from;
    private final int to;

    private VersionRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static VersionRange of(int from) {
        return new VersionRange(from, Integer.MAX_VALUE);
    }

    public static VersionRange of(int from, int to) {
        return new VersionRange(from, to);
    }

    public boolean contains(int version) {
        return version >= from && version < to;
    }
}
