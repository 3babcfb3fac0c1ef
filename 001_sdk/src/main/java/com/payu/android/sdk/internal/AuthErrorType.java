/*
 * Maps an error response to one of a fixed set of authorization error kinds by matching message
 * keys, falling back to UNKNOWN.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

public enum AuthErrorType {
	UNKNOWN("user.error.unknown"),
	USER_BLOCKED("user.error.userBlocked"),
	ACCOUNT_NOT_ACTIVE("user.error.inactive"),
	PASSWORD_RESET("user.error.status.unverified"),
	PASSWORD_INVALID("label.login.form.error.wrong.loginOrPassword"),
	INVALID_GRANT("invalid_grant"),
	INVALID_CLIENT("invalid_client"),
	UNAUTHORIZED_CLIENT("unauthorized_client");

	private final String messageKey;

	AuthErrorType(String messageKey) {
		this.messageKey = messageKey;
	}

	/**
	 * The description is tried before the error code, so a known description wins: description
	 * "user.error.inactive" gives ACCOUNT_NOT_ACTIVE whatever the code holds.
	 */
	public static AuthErrorType getFrom(ErrorResponse error) {
		return findByKey(error.errorDescription)
				.or(findByKey(error.error))
				.or(UNKNOWN);
	}

	/**
	 * Case is ignored, and a null key matches nothing because equalsIgnoreCase returns false for
	 * null.
	 */
	private static Optional<AuthErrorType> findByKey(String key) {
		AuthErrorType[] errors = values();
		AuthErrorType error;
		int length = errors.length;
		for (int i = 0; i < length; i++) {
			error = errors[i];
			if (error.messageKey.equalsIgnoreCase(key)) {
				return Optional.of(error);
			}
		}
		return Optional.absent();
	}
}
