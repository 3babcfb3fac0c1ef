package com.payu.android.sdk.internal;

/**
 * The three pages of a navigator, one getter each; {@link PageType} picks one.
 */
public interface StateViews<T> {
    T getState();

    T getValue();

    T getError();
}
