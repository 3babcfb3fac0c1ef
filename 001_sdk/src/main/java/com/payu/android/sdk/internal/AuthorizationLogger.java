package com.payu.android.sdk.internal;

/**
 * The web authorization's log. Nothing is written to it.
 */
public final class AuthorizationLogger {
}
