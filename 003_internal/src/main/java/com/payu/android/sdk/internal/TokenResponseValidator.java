/*
 * A token response counts as valid only when the response, its data, its status and the status
 * code are all non-null and the code reports success.
 */
package com.payu.android.sdk.internal;

public final class TokenResponseValidator {

    public static boolean isTokenResponseValid(TokenResponse2 tokenResponse) {
        return tokenResponse != null
                && tokenResponse.data != null
                && tokenResponse.status != null
                && tokenResponse.status.statusCode != null
                && tokenResponse.status.statusCode.isSuccess();
    }
}
