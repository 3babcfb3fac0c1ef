/*
 * One callback per lifecycle state; LifecycleDispatcher acts on them, and StateVisibilityCheck
 * answers with a Boolean.
 */
package com.payu.android.sdk.internal;

public interface LifecycleVisitor<T> {
    Object onDestroy();

    Object onResume();

    Object onPause();
}
