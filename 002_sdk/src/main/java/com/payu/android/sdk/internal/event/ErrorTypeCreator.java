/*
 * Maps Retrofit errors and external request error types onto the SDK's ErrorType. Null input of
 * either kind yields GENERIC_ERROR.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

import org.jetbrains.annotations.NotNull;

public class ErrorTypeCreator {

    public ErrorType getErrorType(RetrofitError error) {
        return error != null ? mapToErrorType(error) : ErrorType.GENERIC_ERROR;
    }

    public ErrorType getErrorType(ExternalRequestError.ExternalErrorType externalErrorType) {
        return externalErrorType != null ? mapToErrorType(externalErrorType) : ErrorType.GENERIC_ERROR;
    }

    private ErrorType mapToErrorType(@NotNull final RetrofitError apiError) {
        // The network kind is checked first, so a network failure becomes NETWORK_ERROR before any
        // response status is looked at.
        if (apiError.getKind() == RetrofitError.Kind.NETWORK) {
            return ErrorType.NETWORK_ERROR;
        } else if (apiError.getResponse() != null) {
            // Only HTTP 401 means an invalid access token. For example, a 500 response falls
            // through to GENERIC_ERROR.
            if (apiError.getResponse().getStatus() == 401) {
                return ErrorType.ACCESS_TOKEN_INVALID;
            } else {
                return ErrorType.GENERIC_ERROR;
            }
        } else {
            return ErrorType.GENERIC_ERROR;
        }
    }

    private ErrorType mapToErrorType(@NotNull ExternalRequestError.ExternalErrorType
                                             externalErrorType) {
        switch (externalErrorType) {
            case OAUTH_ERROR:
                return ErrorType.ACCESS_TOKEN_INVALID;
            case NETWORK_ERROR:
                return ErrorType.NETWORK_ERROR;
            // Any external type other than the two above becomes GENERIC_ERROR.
            default:
                return ErrorType.GENERIC_ERROR;
        }
    }

}
