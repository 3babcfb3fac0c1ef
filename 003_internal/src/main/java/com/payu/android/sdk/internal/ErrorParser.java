package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;

public class ErrorParser {

    private static final String TAG = ErrorParser.class.getSimpleName();

    /**
     * Maps an API error to an ErrorCode. No response, an unparsable body or an unmapped code all
     * give UNKNOWN, never null.
     */
    public static ErrorCode parseErrorCode(ApiError error) {
        if (error.response == null) {
            return ErrorCode.UNKNOWN;
        } else {
            try {
                ErrorResponse errorResponse = (ErrorResponse) error.getBodyAs(ErrorResponse.class);
                return MoreObjects.firstNonNull(ErrorCode.getFrom(errorResponse), ErrorCode.UNKNOWN);
            } catch (RuntimeException e) {
                String str = TAG;
                return ErrorCode.UNKNOWN;
            }
        }
    }
}
