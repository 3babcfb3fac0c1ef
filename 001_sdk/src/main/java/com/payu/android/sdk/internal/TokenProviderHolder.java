package com.payu.android.sdk.internal;

import java.util.Calendar;

/**
 * The clock the card form checks expiry dates against.
 */
public final class TokenProviderHolder {
    private static final TokenProviderHolder INSTANCE = new TokenProviderHolder();

    private TokenProviderHolder() {
    }

    public static TokenProviderHolder getInstance() {
        return INSTANCE;
    }

    public static Calendar now() {
        return Calendar.getInstance();
    }
}
