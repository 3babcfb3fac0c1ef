/*
 * Exposes an asynchronous outcome's state, value and error, each as an untyped Object.
 */
package com.payu.android.sdk.internal;

public interface AsyncResult<T> {
    Object getState();

    Object getValue();

    Object getError();

}
