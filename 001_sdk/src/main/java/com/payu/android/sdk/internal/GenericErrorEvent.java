/*
 * An error event with two constructors. One carries an ErrorCode; the no-argument one reports
 * ErrorType.GENERIC_ERROR through the parent class.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

public final class GenericErrorEvent extends ErrorEvent<GenericErrorEvent.ErrorCode> {

    public GenericErrorEvent(ErrorCode errorCode) {
        super(errorCode);
    }

    public GenericErrorEvent() {
        super(ErrorType.GENERIC_ERROR);
    }

    public enum ErrorCode {
        USER_NOT_EXISTS(0);

        ErrorCode(int code) {
        }
    }
}
