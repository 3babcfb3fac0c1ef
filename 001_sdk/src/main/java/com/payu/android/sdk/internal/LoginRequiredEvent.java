package com.payu.android.sdk.internal;

/**
 * Asks the hosting screen to open the PayU login.
 */
public final class LoginRequiredEvent {
}
