/*
 * Maps an OAuth-style ErrorResponse to one of a fixed set of auth error constants, each tied to a
 * message key. Lookup tries the error description first, then the error code, and falls back to
 * UNKNOWN when neither matches.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public enum AuthError {
    UNKNOWN("user.error.unknown"),
    USER_BLOCKED("user.error.userBlocked"),
    ACCOUNT_NOT_ACTIVE("user.error.inactive"),
    PASSWORD_RESET("user.error.status.unverified"),
    PASSWORD_INVALID("label.login.form.error.wrong.loginOrPassword"),
    INVALID_GRANT("invalid_grant"),
    INVALID_CLIENT("invalid_client"),
    UNAUTHORIZED_CLIENT("unauthorized_client");

    private final String messageKey;

    private AuthError(String errorMessage) {
        this.messageKey = errorMessage;
    }

    /**
     * The description takes priority: a response with description "user.error.inactive" and error
     * "invalid_grant" gives ACCOUNT_NOT_ACTIVE, not INVALID_GRANT.
     */
    public static AuthError getFrom(ErrorResponse errorResponse) {
        Optional<AuthError> result = findByMessage(errorResponse.errorDescription);
        result = result.or(findByMessage(errorResponse.error));
        return result.or(UNKNOWN);
    }

    private static Optional<AuthError> findByMessage(String errorMessage) {
        AuthError[] values;
        int length = (values = AuthError.values()).length;
        for (int i = 0; i < length; i++) {
            AuthError value = values[i];
            // The comparison ignores case, so "INVALID_GRANT" matches too; a null message matches
            // nothing because equalsIgnoreCase returns false for null.
            if (value.messageKey.equalsIgnoreCase(errorMessage)) {
                return Optional.of(value);
            }
        }
        return Optional.absent();
    }
}
