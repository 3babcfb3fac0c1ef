package com.payu.android.sdk.internal;

/**
 * The authorization page met an address whose SSL check failed.
 */
public final class SslErrorEvent {

    public final String url;

    public SslErrorEvent(String url) {
        this.url = url;
    }
}
