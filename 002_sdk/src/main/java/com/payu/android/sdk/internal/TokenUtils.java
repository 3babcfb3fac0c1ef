package com.payu.android.sdk.internal;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

/**
 * Turns a merchant token into the identifier the SDK keeps in its preferences (the selected method
 * and the payment methods already seen), so no token is stored in plain form. The same token
 * always gives the same identifier.
 */
public final class TokenUtils {

    public static String getCardToken(String merchantToken) {
        return Hashing.md5().hashString(merchantToken, Charsets.UTF_8).toString();
    }

    public String hash(String merchantToken) {
        return getCardToken(merchantToken);
    }

    public String mapToken(String merchantToken) {
        return getCardToken(merchantToken);
    }
}
