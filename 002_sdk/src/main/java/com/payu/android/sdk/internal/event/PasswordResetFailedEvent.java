/*
 * Reports a failed password reset as an ErrorEvent. The one-argument constructor carries a value
 * of the nested business-error enum, and the no-argument one carries ErrorType.GENERIC_ERROR
 * instead.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

public class PasswordResetFailedEvent extends ErrorEvent<PasswordResetFailedEvent.PasswordResetBusinessError> {
    public PasswordResetFailedEvent(PasswordResetBusinessError businessError) {
        super(businessError);
    }

    public PasswordResetFailedEvent() {
        super(ErrorType.GENERIC_ERROR);
    }

    /**
     * USER_NOT_EXISTS is the enum's only value.
     */
    public enum PasswordResetBusinessError {
        USER_NOT_EXISTS,
    }
}
