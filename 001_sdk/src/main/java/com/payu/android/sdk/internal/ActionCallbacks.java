package com.payu.android.sdk.internal;

/**
 * Actions a screen hands back to its host; the about screen needs none yet.
 */
public interface ActionCallbacks {
}
