package com.payu.android.sdk.payment.event;

/**
 * Kind of failure an ErrorEvent reports.
 */
public enum ErrorType {
    GENERIC_ERROR,
    BUSINESS_ERROR,
    NETWORK_ERROR,
    ACCESS_TOKEN_INVALID,
}
