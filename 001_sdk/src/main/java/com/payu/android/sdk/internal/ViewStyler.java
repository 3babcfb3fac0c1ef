package com.payu.android.sdk.internal;

/**
 * Gives a view (or an activity) the SDK's look.
 */
public interface ViewStyler<T> {
    void style(T view);
}
