/*
 * Abstracts the clock, so callers read the current time through now().
 */
package com.payu.android.sdk.internal;

public interface TimeSource {
    long now();
}
