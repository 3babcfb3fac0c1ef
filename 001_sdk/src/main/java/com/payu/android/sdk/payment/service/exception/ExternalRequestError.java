/*
 * Checked exception that marks a failed external request with one of three error kinds and can
 * wrap the exception that caused it. Equality and hash code use only that kind, so two errors of
 * the same kind count as equal whatever their cause or message.
 */
package com.payu.android.sdk.payment.service.exception;

import com.google.common.base.Objects;

public class ExternalRequestError extends Exception {

    private ExternalErrorType errorType;

    public ExternalRequestError(ExternalErrorType errorType) {
        this.errorType = errorType;
    }

    public ExternalRequestError(ExternalErrorType errorType, Exception exception) {
        super(exception);
        this.errorType = errorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ExternalRequestError that = (ExternalRequestError) o;

        // The cause and the message are ignored, so the result matches hashCode, which also hashes
        // only errorType.
        return Objects.equal(errorType, that.errorType);
    }

    public ExternalErrorType getErrorType() {
        return errorType;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(errorType);
    }

    public enum ExternalErrorType {
        OAUTH_ERROR,
        NETWORK_ERROR,
        SERVER_ERROR;
    }
}
