/*
 * Mock user API that returns a fixed identity. Password reset answers are chosen by substrings of
 * the email.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.user.UserIdentity;

public final class MockUserService implements UserApi {
    @Override
    public final UserIdentity getUserIdentity() {
        return new UserIdentity("user@shop.pl", "1234");
    }

    @Override
    public final PasswordResetResponse resetPassword(PasswordResetRequest2 data) {
        // "notexist" is checked before "resetlimit". Any other email succeeds, and a null email
        // throws NullPointerException.
        if (data.email.contains("notexist")) {
            return new PasswordResetResponse(false, "user.error.not.exist");
        } else if (data.email.contains("resetlimit")) {
            return new PasswordResetResponse(false, "password.reset.limit.exceed");
        }
        return new PasswordResetResponse(true, null);
    }
}
