/*
 * Classifies a Retrofit failure into a public ErrorType. A network failure maps to NETWORK_ERROR
 * and an HTTP 401 response to ACCESS_TOKEN_INVALID. Everything else maps to GENERIC_ERROR,
 * including a null exception, a failure with no response, or any other status.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.shade.retrofit.client.Response;

public final class ErrorTypeResolver {

    public static ErrorType toErrorType(RetrofitError exception) {
        if (exception != null) {
            // The network kind is checked first, so a network failure is never classified by its
            // response status.
            if (exception.getKind() == RetrofitError.Kind.NETWORK) {
                return ErrorType.NETWORK_ERROR;
            } else if (exception.getResponse() != null) {
                Response response = exception.getResponse();
                if (response.getStatus() == 401) {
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
