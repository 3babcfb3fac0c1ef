/*
 * Maps a Retrofit failure to an AuthError, falling back to UNKNOWN whenever no code can be read.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public class ErrorParser {

    private static final String TAG = ErrorParser.class.getSimpleName();

    public static AuthError parseErrorCode(RetrofitError error) {
        // No response means the call got no HTTP reply, so there is no body to parse.
        if (error.getResponse() == null) {
            return AuthError.UNKNOWN;
        } else {
            try {
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                return MoreObjects.firstNonNull(AuthError.getFrom(errorResponse), AuthError.UNKNOWN);
            } catch (RuntimeException e) {
                return AuthError.UNKNOWN;
            }
        }
    }
}
