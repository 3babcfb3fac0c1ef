/*
 * Holds a value tagged as a success or an error; the two static factories are the only way to
 * build one, and the tag cannot change after that.
 */
package com.payu.android.sdk.internal;

/**
 * A value marked as a success or as an error.
 */
public final class Optional<T> {
    private final T value;
    private final boolean success;

    private Optional(T value, boolean success) {
        this.value = value;
        this.success = success;
    }

    public static <T> Optional<T> success(T value) {
        return new Optional<T>(value, true);
    }

    /**
     * An error still carries a value, and getValue returns it whichever way the result is tagged.
     */
    public static <T> Optional<T> error(T value) {
        return new Optional<T>(value, false);
    }

    public boolean isSuccess() {
        return success;
    }

    public T getValue() {
        return value;
    }
}
