/*
 * Accepts a TokenResponse only when it, its data, its status and its status code are all non-null
 * and the code reports success.
 */
package com.payu.android.sdk.internal;

public final class ResponseValidator {

    public static boolean isValid(TokenResponse response) {
        return response != null
                && response.data != null
                && response.status != null
                && response.status.statusCode != null
                && response.status.statusCode.isSuccess();
    }
}
