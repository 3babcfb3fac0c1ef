package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorType;

public final class ErrorTypeResolver {

    /**
     * A network failure is checked first. Otherwise an HTTP 401 response maps to
     * ACCESS_TOKEN_INVALID, and everything else maps to GENERIC_ERROR, including a null exception
     * or a missing response.
     */
    public static ErrorType toErrorType(ServerException exception) {
        if (exception != null) {
            if (exception.kind == ServerException.Kind.NETWORK) {
                return ErrorType.NETWORK_ERROR;
            } else if (exception.response != null) {
                ServerException.Response response = exception.response;
                if (response.statusCode == 401) {
                    return ErrorType.ACCESS_TOKEN_INVALID;
                } else {
                    return ErrorType.GENERIC_ERROR;
                }
            } else {
                return ErrorType.GENERIC_ERROR;
            }
        } else {
            return ErrorType.GENERIC_ERROR;
        }
    }

}
