/*
 * Error event for a failed login. It carries an AuthError, or no error data when built with the
 * no-argument constructor.
 */
package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.internal.AuthError;
import com.payu.android.sdk.payment.event.ErrorEvent;

public class LoginErrorResponseEvent extends ErrorEvent<AuthError> {

    public LoginErrorResponseEvent(final AuthError errorData) {
        super(errorData);
    }

    public LoginErrorResponseEvent() {
        super();
    }

}
