/*
 * Lists the status codes an OpenPayU response can carry, with one test for plain success.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

/**
 * The status code of an OpenPayU response.
 */
public enum OpenPayuStatusCode {
    SUCCESS,
    WARNING,
    SERVICE_NOT_AVAILABLE,
    ERROR_INTERNAL,
    ERROR_VALUE_MISSING,
    ERROR_VALUE_INVALID,
    ERROR_SYNTAX,
    ERROR_ORDER_NOT_UNIQUE,
    ERROR_UNKNOWN_MERCHANT_POS,
    ERROR_USER_NOT_UNIQUE,
    SIGNATURE_INVALID,
    ERROR_INCONSISTENT_CURRENCIES,
    BUSINESS_ERROR,
    WARNING_CONTINUE_CVV,
    WARNING_CONTINUE_3_DS,
    WARNING_CONTINUE_ANDROID_PAY,
    DATA_NOT_FOUND,
    GENERAL_ERROR,
    TIMEOUT,
    UNAUTHORIZED_REQUEST;

    /**
     * Only SUCCESS passes; WARNING and the WARNING_CONTINUE codes count as not successful.
     */
    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
