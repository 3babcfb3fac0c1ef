/*
 * One callback per LifecycleState constant, each returning the visitor's chosen result type.
 */
package com.payu.android.sdk.internal;

public interface StateVisitor<T> {
    T visitResumed();

    T visitPaused();

    T visitCreated();
}
