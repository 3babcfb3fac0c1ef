package com.payu.android.sdk.internal.rest.model.openpayu;

/**
 * The status block of an OpenPayU response.
 */
public class OpenPayuResponseStatus {

    private OpenPayuStatusCode statusCode;

    public OpenPayuStatusCode getStatusCode() {
        return statusCode;
    }
}
