package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;

public class ErrorMapper {
    private static final String TAG = ErrorMapper.class.getSimpleName();

    /**
     * Never returns null: a missing response, an unparsable body and an unrecognized error all map
     * to UNKNOWN.
     */
    public static AuthError toErrorCode(ApiError apiError) {
        if (apiError.response == null) {
            return AuthError.UNKNOWN;
        }
        try {
            ErrorResponse errorResponse = (ErrorResponse) apiError.parseBody(ErrorResponse.class);
            return MoreObjects.firstNonNull(AuthError.getFrom(errorResponse), AuthError.UNKNOWN);
        } catch (RuntimeException e) {
            return AuthError.UNKNOWN;
        }
    }
}
