package com.payu.android.sdk.internal;

import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

/**
 * The stable identifier of a merchant token: the lowercase hex MD5 of the token, as HashedCardToken
 * hashes card masks. Selection and new-token lists store these identifiers, never the tokens.
 */
public final class TokenUtils {

    public static String getCardToken(String merchantToken) {
        return Hashing.md5().hashString(merchantToken, Charsets.UTF_8).toString();
    }

    public final String hash(String merchantToken) {
        return getCardToken(merchantToken);
    }
}
