package com.payu.android.sdk.internal;

/**
 * Asks the hosting screen to log the PayU user out.
 */
public final class LogoutEvent {
}
