/*
 * Checks a TokenResponse2 for success: the response, its data, its status and the status code must
 * all be non-null, and the code must report success.
 */
package com.payu.android.sdk.internal;

public final class ResponseValidator {
    public static boolean isSuccessful(TokenResponse2 response) {
        return response != null &&
                response.data != null &&
                response.status != null &&
                response.status.statusCode != null &&
                response.status.statusCode.isSuccess();
    }
}
