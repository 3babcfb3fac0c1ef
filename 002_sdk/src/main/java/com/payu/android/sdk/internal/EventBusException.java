package com.payu.android.sdk.internal;

/**
 * Used to signal any exception by the EventBus.
 */
public final class EventBusException extends RuntimeException {
    /**
     * The fixed serial version keeps serialized instances compatible.
     */
    private static final long serialVersionUID = -2912559384646531479L;

    public EventBusException(String msg) {
        super(msg);
    }

    public EventBusException(String str, Throwable e) {
        super(str, e);
    }

}
