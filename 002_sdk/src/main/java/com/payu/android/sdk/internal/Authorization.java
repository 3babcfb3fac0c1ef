/*
 * Holds the three string parts of an encrypted payment authorization; its Builder only exposes a
 * fresh instance for callers to fill in.
 */
package com.payu.android.sdk.internal;

public final class Authorization {
    public String ephemeralPublicKey;
    public String encryptedMessage;
    public String tag;

    public static final class Builder {
        public Authorization instance = new Authorization();
    }
}
