/*
 * Maps a Retrofit failure to an AuthError by parsing the error body as ErrorResponse; every
 * failure path falls back to UNKNOWN.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public class ErrorMapper {
    private static final String TAG = ErrorMapper.class.getSimpleName();

    public static AuthError toErrorCode(RetrofitError apiError) {
        // With no response there is no error body to parse.
        if (apiError.getResponse() == null) {
            return AuthError.UNKNOWN;
        }
        try {
            ErrorResponse errorResponse = (ErrorResponse) apiError.getBodyAs(ErrorResponse.class);
            return MoreObjects.firstNonNull(AuthError.getFrom(errorResponse), AuthError.UNKNOWN);
        } catch (RuntimeException e) {
            return AuthError.UNKNOWN;
        }
    }
}
