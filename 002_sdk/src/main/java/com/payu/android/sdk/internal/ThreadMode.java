package com.payu.android.sdk.internal;

/**
 * Thread mode of an event handler method.
 */
public enum ThreadMode {
    /**
     * The order of these constants fixes their ordinal values.
     */
    PostThread,
    MainThread,
    BackgroundThread,
    Async,

}
