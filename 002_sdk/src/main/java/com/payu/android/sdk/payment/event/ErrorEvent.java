/*
 * Carries an error category and, for business errors, an arbitrary payload. The no-argument form
 * defaults to GENERIC_ERROR, and the Object constructor sets BUSINESS_ERROR. Equality and hash
 * codes use both fields and the exact runtime class.
 */
package com.payu.android.sdk.payment.event;

import com.google.common.base.Objects;

public class ErrorEvent<T> {
    private ErrorType mType;
    private Object mBusinessError;

    public ErrorEvent() {
        this(ErrorType.GENERIC_ERROR);
    }

    public ErrorEvent(ErrorType type) {
        mType = type;
    }

    /**
     * An argument whose static type is ErrorType, including a bare null literal, selects the more
     * specific ErrorType constructor instead of this one.
     */
    public ErrorEvent(Object businessError) {
        this(ErrorType.BUSINESS_ERROR);
        mBusinessError = businessError;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ErrorEvent errorEvent = (ErrorEvent) o;
        return Objects.equal(mType, errorEvent.mType) && Objects.equal(mBusinessError, errorEvent.mBusinessError);
    }

    public Object getBusinessError() {
        return mBusinessError;
    }

    public ErrorType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mType, mBusinessError);
    }

    public void setErrorType(ErrorType errorType) {
        mType = errorType;
    }


}
